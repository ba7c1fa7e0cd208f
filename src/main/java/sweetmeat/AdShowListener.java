/*
 * Receives one cached ad's show events, each tagged with request id, placement and ad key;
 * failures add a code and message.
 */
package sweetmeat;

/**
 * Events of one cached ad's show.
 */
public interface AdShowListener {
    void onAdShown(String requestId, String placement, String adKey);

    void onAdClicked(String requestId, String placement, String adKey);

    void onAdClosed(String requestId, String placement, String adKey);

    void onAdShowFailed(String requestId, String placement, String adKey, int code, String message);
}
