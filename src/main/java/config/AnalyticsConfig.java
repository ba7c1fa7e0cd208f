package config;

/**
 * Switch for the app's analytics events. Nothing in the app turns analytics off, so events are
 * always sent.
 */
public final class AnalyticsConfig {
    public static final AnalyticsConfig INSTANCE = new AnalyticsConfig();

    public boolean isAnalyticsDisabled() {
        return false;
    }
}
