package unjealous;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/** Gives utilcode the application, which then follows its activities and foreground state. */
public final class AppMonitor {
    private AppMonitor() {
    }

    public static void init(Application app) {
        Utils.init(app);
    }
}
