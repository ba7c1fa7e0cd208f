// Stand-in for the shadowsocks fork's intent actions (no registry serves the fork).
package com.github.shadowsocks.utils;

import com.github.shadowsocks.Core;

public class Action {
    public static final Action INSTANCE = new Action();

    /** The action that asks the home screen to connect. */
    public String getConnectAction() {
        return Core.misbelief.getPackageName() + ".action.CONNECT";
    }
}
