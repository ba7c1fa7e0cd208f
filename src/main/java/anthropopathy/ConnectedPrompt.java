package anthropopathy;

import android.app.Activity;

import com.fendalor.vpn.common.tool.PromptHelper;

/** The prompt shown once the VPN is connected: the rating prompt. */
public final class ConnectedPrompt {
    private ConnectedPrompt() {
    }

    public static void show(Activity activity) {
        PromptHelper.INSTANCE.showPrompt(activity);
    }
}
