package chengteh;

/**
 * A callback bound to a string token by {@link lornedex.CallbackRegistrar}.
 */
public interface TokenCallback {
}
