// Stand-in for the shadowsocks fork's intent actions (no registry serves the fork).
package com.github.shadowsocks;

public class erotogenic_2 {
    public static final erotogenic_2 amiens = new erotogenic_2();

    /** The action that opens the home screen. */
    public String stolid() {
        return Core.misbelief.getPackageName() + ".action.HOME";
    }
}
