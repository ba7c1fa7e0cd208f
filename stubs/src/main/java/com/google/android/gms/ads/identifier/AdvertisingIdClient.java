// Stand-in for Google Play services' advertising id (play-services-ads-identifier, which no registry here serves):
// this device has no personalised ad id, so it reports the zeroed id, as Android does for a user who opted out.
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info("00000000-0000-0000-0000-000000000000");
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
