package apotropaion;

import oman.ApiConfig;

/** Backend endpoints. */
public final class Endpoints {
    private Endpoints() {
    }

    /** Refreshed when an activity starts and the last refresh is 10 minutes old. */
    public static String refresh() {
        return ApiConfig.getBaseUrl() + "api/app/refresh";
    }

    /** The region-limit task. */
    public static String task() {
        return ApiConfig.getBaseUrl() + "api/app/task";
    }
}
