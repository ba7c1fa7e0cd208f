/*
 * Singleton login handler that reacts to a login error by clearing its listener, dismissing the
 * loading indicator and showing a short toast for four known error codes. The single instance is
 * created lazily through a nested holder class.
 */
package giving;

import breastsummer.BaseLoginHandler;

import com.blankj.utilcode.util.ToastUtils;

import com.fendalor.vpn.R;

public class LoginErrorHandler extends BaseLoginHandler {
    private LoginErrorHandler() {
    }

    public void resetState() {
        setListener(null);
    }

    @Override
    public void onLoginError(int error) {
        // Cleanup runs for every code; a code with no case, such as 2, gets the cleanup but no
        // toast.
        resetState();
        dismissLoading();
        switch (error){
            case 6:
                ToastUtils.showShort(R.string.token_expired);
                break;
            case 72:
                ToastUtils.showShort(R.string.invalid_account_remind_message);
                break;
            case 1:
                ToastUtils.showShort(R.string.identify_error);
                break;
            case 9:
                ToastUtils.showShort(R.string.forbidden_user);
                break;
        }
    }

    /**
     * The JVM initializes this class once, on the first getInstance call.
     */
    private static  class Holder {
        private static final LoginErrorHandler INSTANCE = new LoginErrorHandler();
    }

    public static LoginErrorHandler getInstance() {
        return Holder.INSTANCE;
    }
}
