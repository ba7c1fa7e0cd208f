// Stand-in for the shadowsocks fork's KeepAliveManager (no registry serves the fork). It kept the separate VPN
// process alive; this stand-in's service runs inside the app's process, so there is nothing to keep alive.
package com.github.shadowsocks.bg.service.manager;

import android.content.Context;

public class KeepAliveManager {
    public static final KeepAliveManager INSTANCE = new KeepAliveManager();

    public void startKeepAliveService(Context context) {
    }
}
