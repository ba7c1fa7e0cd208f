package oman;

/** Backend addresses, relative to the base URL (ApiConfig.baseUrl) that undid.ApiClient resolves them against. */
public final class ApiUrls {
    public static final String CLOUD_CONFIG = "api/cloud/config";
    public static final String CREDIT = "api/credit/get";

    private ApiUrls() {
    }
}
