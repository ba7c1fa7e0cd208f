package trigonometrical;

/**
 * The built-in cloud config. It carries no values: CloudConfigResponse's own defaults apply.
 */
public class DefaultCloudConfig {
}
