package apotropaion;

import oman.ApiConfig;

/** Backend addresses of the install report. */
public final class ApiUrls {
    private ApiUrls() {
    }

    public static String getInstallReportUrl() {
        return ApiConfig.getBaseUrl() + "api/install/report";
    }
}
