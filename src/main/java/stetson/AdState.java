package stetson;

/**
 * The server list's switch for ads.
 */
public class AdState {
    /** Ads are on until a server list says otherwise. */
    private static boolean showAdAvailable = true;

    public static void setShowAdAvailable(boolean available) {
        showAdAvailable = available;
    }

    public static boolean isShowAdAvailable() {
        return showAdAvailable;
    }
}
