// Stand-in for the shadowsocks fork's intent actions (no registry serves the fork).
package com.github.shadowsocks;

public class Actions {
    public static final Actions INSTANCE = new Actions();

    /** The action that opens the home screen. */
    public String getHomeAction() {
        return Core.misbelief.getPackageName() + ".action.HOME";
    }
}
