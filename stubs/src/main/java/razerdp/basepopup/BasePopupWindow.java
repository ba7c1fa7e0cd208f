// Stand-in for BasePopup's BasePopupWindow (io.github.razerdp:BasePopup, not served): a centred dialog over the
// activity on top, with the back-press and outside-touch switches its callers set.
package razerdp.basepopup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.blankj.utilcode.util.ActivityUtils;

public abstract class BasePopupWindow {
    private final Context context;
    private View contentView;
    private int gravity;
    private boolean backPressEnable = true;
    private boolean outSideDismiss = true;
    private Dialog dialog;

    public BasePopupWindow(Context context) {
        this.context = context;
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    public void setPopupGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setBackPressEnable(boolean enable) {
        this.backPressEnable = enable;
    }

    public void setOutSideDismiss(boolean dismiss) {
        this.outSideDismiss = dismiss;
    }

    public void showPopupWindow() {
        Activity activity = context instanceof Activity ? (Activity) context : ActivityUtils.getTopActivity();
        if (activity == null || contentView == null) {
            return;
        }
        dismiss();
        dialog = new Dialog(activity);
        if (contentView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(backPressEnable);
        dialog.setCanceledOnTouchOutside(outSideDismiss);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(gravity);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * This stub never calls either animation hook, so an override has no effect here, whereas
     * BasePopup plays the animation these return when the popup shows or is dismissed.
     */
    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }
}
