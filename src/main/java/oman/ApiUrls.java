package oman;

/** Backend addresses. */
public final class ApiUrls {
    public static final String CLOUD_CONFIG = ApiConfig.getBaseUrl() + "api/cloud/config";

    private ApiUrls() {
    }
}
