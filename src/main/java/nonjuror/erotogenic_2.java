package nonjuror;

import android.content.Context;

public final class erotogenic_2 {
    private erotogenic_2() {
    }

    /**
     * Called on each cold and hot entry (transitively.Launcher) with no callback. Nothing in the tree
     * tells what it starts, so it does nothing.
     */
    public static void misbelief(Context context, Runnable callback) {
    }
}
