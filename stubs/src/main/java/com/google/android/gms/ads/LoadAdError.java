// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry serves.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** No request ever reaches an ad server, so there is no response to describe. */
    public ResponseInfo getResponseInfo() {
        return null;
    }
}
