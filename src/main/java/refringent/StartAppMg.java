package refringent;

/**
 * Start-up of the Start.io ad network.
 */
public class StartAppMg {
    /**
     * The Start.io SDK is not part of this build, so there is no network to start and it never
     * serves an ad.
     */
    public static void init() {
    }
}
