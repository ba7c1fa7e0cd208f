package giving;

import breastsummer.BaseLoginHandler;

import com.blankj.utilcode.util.ToastUtils;

import transitively.AppResources;

public class LoginErrorHandler extends BaseLoginHandler {
    /**
     * Private, so the holder's instance is the only one.
     */
    private LoginErrorHandler() {
    }

    public void resetState() {
        setListener(null);
    }

    @Override
    public void onLoginError(int error) {
        // Listener and loading indicator are cleared before any message, for every error code.
        resetState();
        dismissLoading();
        switch (error){
            case 6:
                ToastUtils.wen(AppResources.token_expired);
                break;
            case 72:
                ToastUtils.wen(AppResources.invalid_account_remind_message);
                break;
            // Error codes other than 6, 72, 1 and 9 show no toast.
            case 1:
                ToastUtils.wen(AppResources.identify_error);
                break;
            case 9:
                ToastUtils.wen(AppResources.forbidden_user);
                break;
        }
    }

    /**
     * The JVM creates INSTANCE lazily and only once, on first getInstance call.
     */
    private static  class Holder {
        private static final LoginErrorHandler INSTANCE = new LoginErrorHandler();
    }

    public static LoginErrorHandler getInstance() {
        return Holder.INSTANCE;
    }
}
