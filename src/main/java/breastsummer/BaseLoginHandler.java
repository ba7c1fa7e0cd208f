package breastsummer;

import android.app.Activity;

import com.fendalor.vpn.common.ui.CommonActivity;

import util.ActivityTracker;

/** Handles errors of the account calls: the app's subclass tells the user, see giving.LoginErrorHandler. */
public abstract class BaseLoginHandler {
    /** Told of each error until cleared. */
    public interface Listener {
        void onLoginError(int error);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void onLoginError(int error) {
        if (listener != null) {
            listener.onLoginError(error);
        }
    }

    /** Hides the loading indicator of the screen in the foreground. */
    public void dismissLoading() {
        Activity activity = ActivityTracker.getCurrentActivity();
        if (activity instanceof CommonActivity) {
            ((CommonActivity) activity).hideLoading();
        }
    }
}
