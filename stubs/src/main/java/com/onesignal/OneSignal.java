// Stand-in for the OneSignal push SDK (no registry serves it): remembers the context it was started with;
// there is no push service behind it.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static Context appContext;

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
