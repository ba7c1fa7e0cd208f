/*
 * A singleton that asks ApiConfig for the base URL on each call, so it returns ApiConfig's current
 * value.
 */
package unjealous;

import oman.ApiConfig;

/** Another name for oman.ApiConfig. */
public final class ServerConfig {
    public static final ServerConfig INSTANCE = new ServerConfig();

    private ServerConfig() {
    }

    public String getBaseUrl() {
        return ApiConfig.getBaseUrl();
    }
}
