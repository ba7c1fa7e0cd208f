package garbiologist;

/**
 * What a change of the ad platform config tells its subscribers.
 */
public class ConfigUpdate {
}
