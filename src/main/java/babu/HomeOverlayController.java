/*
 * Drives the home-screen overlays: the region-limit dialog, a hint animation on first launch, the
 * cloud-configured update popup and a held connect-time item view. showLimitDialogIfNeeded checks
 * whitelist state, then either opens the dialog at once or subscribes to TaskViewModel and acts on
 * the integer it publishes through handleLimitResult. limitDialogShown is static, so a decision
 * carries across controller instances, while promptRequested belongs to each instance.
 */
package babu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import cytezo.LaunchTracker;

import com.fendalor.vpn.HomeActivity;
import com.fendalor.vpn.common.ad.AdConfig;
import com.fendalor.vpn.common.bean.UpgradeConfigBean;
import com.fendalor.vpn.dialog.RegionsLimitDialogFragment;
import com.fendalor.vpn.gottime.AddConnectTimeItemView;
import com.fendalor.vpn.popup.UpdatePopup;
import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;

import deadfall.UserState;

import fortuitism.PrefStore;

import java.util.List;

import muddy.CloudConfigManager;

import nonjuror.LinkOpener;

import squiggly.TaskViewModel;

import galralix.AppGlobals;

public class HomeOverlayController {
    /**
     * Created straight from the factory rather than through an activity's ViewModelProvider, so
     * this controller alone holds the instance.
     */
    private final TaskViewModel viewModel = new ViewModelProvider.AndroidViewModelFactory(AppGlobals.INSTANCE.getApplication()).create(TaskViewModel.class);
    public static boolean limitDialogShown = false;
    private AnimatorSet animatorSet;
    private AddConnectTimeItemView connectTimeItem;
    private boolean promptRequested = false;

    private void playAnimation(View view) {
        if (view != null && animatorSet != null) {
            List<Animator> animatorList = animatorSet.getChildAnimations();
            for (Animator anim : animatorList) {
                if (anim instanceof ValueAnimator) {
                    ValueAnimator valueAnimator = (ValueAnimator) anim;
                    // Each ValueAnimator child repeats without end, so the animation runs until
                    // hideView cancels the set.
                    valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                }
            }
            // Pivot at the view's top-left corner.
            view.setPivotX(0.0F);
            view.setPivotY(0.0F);
            // 设置动画时长
            animatorSet.setDuration(1500);
            animatorSet.start();
            // Runs only when both the view and animatorSet are non-null, and animateView builds
            // the set just before calling.
            view.setVisibility(View.VISIBLE);
        }
    }

    public void showLimitDialogIfNeeded(final AppCompatActivity activity) {
        // Whitelisting is saved so later calls stop at the next check even if UserState stops
        // reporting it.
        if (UserState.getInstance().isWhitelisted()) {
            PrefStore.put("sp_key_app_white_list_user", Boolean.TRUE);
            return;
        }

        if (PrefStore.getBoolean("sp_key_app_white_list_user", false)) {
            return;
        }

        // After a dialog decision, later calls reopen the dialog without asking again.
        if (limitDialogShown) {
            RegionsLimitDialogFragment.open(activity.getSupportFragmentManager());
            return;
        }

        // The observer from an earlier call is already attached, so only a new subscribe is sent;
        // a second observer would handle each result twice.
        if (promptRequested) {
            viewModel.subscribe();
            return;
        }

        boolean adReady = AdConfig.INSTANCE.isAdReady();
        // Unless the ad layer flagged the user's ad actions as unusual, the limit result decides. A flagged user
        // gets the dialog at once.
        if (!adReady) {
            promptRequested = true;
            // The observer is bound to the activity's lifecycle.
            viewModel.getIndex().observe(activity, integer -> handleLimitResult(activity, integer));
            viewModel.subscribe();
        } else {
            limitDialogShown = true;
            RegionsLimitDialogFragment.open(activity.getSupportFragmentManager());
        }
    }

    private static void handleLimitResult(final AppCompatActivity activity, Integer code) {
        // Codes other than 0 and 9 change nothing. Code 9 opens the dialog and calls fenvino when
        // the stored state is Connecting or Connected.
        switch (code) {
            case 0:
                PrefStore.put("sp_key_app_white_list_user", Boolean.TRUE);
                break;
            case 9:
                limitDialogShown = true;
                RegionsLimitDialogFragment.open(activity.getSupportFragmentManager());
                if (MMKVStore.amiens.bushie() == BaseService.State.Connecting || MMKVStore.amiens.bushie() == BaseService.State.Connected) {
                    Core.misbelief.fenvino();
                }
                break;
        }
    }

    public void hideView(ImageView iv_snake) {
        if (iv_snake != null) {
            iv_snake.setVisibility(View.GONE);
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public void animateView(ImageView iv_snake) {
        if (LaunchTracker.isFirstLaunch()) {
            animatorSet = new AnimatorSet();
            // Eight keyframes, spread over the 1500 ms set in playAnimation, give seven steps of
            // about 214 ms each, moving the view 60 px left three times.
            ObjectAnimator translateRightAnim = ObjectAnimator.ofFloat(iv_snake, "translationX", 0f, -60f, 0f, 0f, -60f, 0f, -60f, 0f);
            animatorSet.playTogether(translateRightAnim);
            // Runs only when launchCount is 1; on other launches animatorSet stays null and
            // hideView only hides the view.
            playAnimation(iv_snake);
        }
    }

    public void showUpdatePopup(Activity activity) {
        UpgradeConfigBean upgradeConfigBean = CloudConfigManager.getInstance().getCloudConfig().getUpgradeConfig();
        // The popup shows when the configured version code is at least 23915. The flag passed
        // after the button text is the inverse of forceUpdate.
        if (23915 <= upgradeConfigBean.getVersionCode()) {
            UpdatePopup updatePopup = new UpdatePopup(activity);
            updatePopup.showWithText(upgradeConfigBean.getTitle(), upgradeConfigBean.getUpdateDesc(),
                    "GOT IT", !upgradeConfigBean.getForceUpdate(), () -> {
                        // A jump type of 0 opens the URL in the browser and any other value opens
                        // it in the app; the callback returns null as its result.
                        if (upgradeConfigBean.getJumpType() == 0) {
                            LinkOpener.openInBrowser(activity.getApplicationContext(), upgradeConfigBean.getUrl());
                        } else {
                            LinkOpener.openInApp(activity.getApplicationContext(), upgradeConfigBean.getUrl());
                        }
                        return null;
                    });
        }
    }

    public HomeOverlayController bindConnectTimeItem(HomeActivity activity, AddConnectTimeItemView connectTimeItem) {
        // Returns this so the call can be chained.
        this.connectTimeItem = connectTimeItem;
        return this;
    }

    public void resumeConnectTimeItem() {
        // bindConnectTimeItem must have run first, or connectTimeItem is null here.
        connectTimeItem.onResume();
    }

    public AddConnectTimeItemView getConnectTimeItem() {
        return connectTimeItem;
    }
}
