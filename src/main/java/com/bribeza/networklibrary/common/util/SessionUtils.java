package com.bribeza.networklibrary.common.util;

import android.content.Context;
import android.util.Log;

/**
 * Reacts to the backend saying the session is no longer valid (code -17).
 */
public class SessionUtils {
    /**
     * The app keeps no session of its own to drop; the request that got -17 reports it to its
     * caller, which decides whether to retry.
     */
    public static void handleInvalidSession(Context context) {
        Log.w("SessionUtils", "backend reported an invalid session");
    }
}
