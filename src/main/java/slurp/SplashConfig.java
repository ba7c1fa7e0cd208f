package slurp;

/**
 * Settings of the hot splash and of the "VPN running" hint (com.telsavio.handler.hotsplash), set by
 * tormenia.AdInitializer. A layout, size or colour of 0 and null texts mean the built-in ones.
 */
public final class SplashConfig {
    public static long splashDelay;
    public static int splashLayout;
    public static int dialogLayout;
    public static String appName;
    public static String[] loadingTexts;
    public static int loadingTextSize;
    public static int loadingTextColor;
    public static int maxRetries;
    /** The two values given to setIntervals; nothing in the tree reads them. */
    public static int firstInterval;
    public static int secondInterval;

    private SplashConfig() {
    }

    public static void init(long splashDelay, int loadingTextSize, int splashLayout, int dialogLayout,
                            String appName, String[] loadingTexts) {
        SplashConfig.splashDelay = splashDelay;
        SplashConfig.loadingTextSize = loadingTextSize;
        SplashConfig.splashLayout = splashLayout;
        SplashConfig.dialogLayout = dialogLayout;
        SplashConfig.appName = appName;
        SplashConfig.loadingTexts = loadingTexts;
    }

    public static void setIntervals(int first, int second) {
        firstInterval = first;
        secondInterval = second;
    }
}
