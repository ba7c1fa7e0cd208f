package oman;

/** Names of the events sent to the backend. */
public final class EventNames {
    public static final String REGION_CLICK = "region_click";

    private EventNames() {
    }
}
