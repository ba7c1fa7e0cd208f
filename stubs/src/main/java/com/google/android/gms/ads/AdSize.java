// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry serves.
package com.google.android.gms.ads;

public final class AdSize {
    /** The full width and a height that suits the screen. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int height;

    public AdSize(int width, int height) {
        this.height = height;
    }

    /** In dp; a smart banner is 50 dp tall on a phone. */
    int getHeightDp() {
        return height > 0 ? height : 50;
    }
}
