package undid;

import oman.ApiConfig;

/**
 * Sends a named event with its body to the backend's event endpoint.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /**
     * The answer, parsed as clz, goes to cb; a null cb ignores it.
     */
    public <T> void send(String event, BaseRequest body, Class clz, argonautic.ResultCallback<T> cb) {
        ApiClient.getInstance().request(ApiConfig.getBaseUrl() + "api/event/" + event, body, clz, cb);
    }
}
