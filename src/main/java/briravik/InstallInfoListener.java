/*
 * Listener for a final install attribution result and for separate Play and AppsFlyer readiness
 * signals.
 */
package briravik;

import com.bribeza.base.installl.bean.InstallInfoBean;

public interface InstallInfoListener {
    void onInstallInfo(boolean isTargetSource, InstallInfoBean bean);
    void onGpReferrerReady();
    void onAfReferrerReady();
}
