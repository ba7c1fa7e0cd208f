// Stand-in for the shadowsocks fork's intent actions (no registry serves the fork).
package com.github.shadowsocks.utils;

import com.github.shadowsocks.Core;

public class amiens_2 {
    public static final amiens_2 amiens = new amiens_2();

    /** The action that asks the home screen to connect. */
    public String amiens() {
        return Core.misbelief.getPackageName() + ".action.CONNECT";
    }
}
