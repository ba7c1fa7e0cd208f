package oman;

import java.util.Collections;
import java.util.List;

/** Where the app's backend is. Its calls bypass the VPN tunnel. */
public final class ApiConfig {
    /** The backend's base URL: the local stand-in server on this machine. */
    public static String baseUrl = "http://127.0.0.1:8080/";

    private ApiConfig() {
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static List<String> getBypassApiUrls() {
        return Collections.singletonList(baseUrl);
    }
}
