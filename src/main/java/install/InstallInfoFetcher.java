/*
 * Polls on its own background thread until the app's install attribution info has been reported to
 * the server. start() builds at most one fetcher at a time, guarded by the static running flag,
 * and schedules retryTask after a 5-second delay. Each time retryTask runs, it waits for network
 * access, then reads the stored InstallInfoBean. If there is none, it asks the server for one;
 * after 30 requests (the count is kept in preferences across launches) it uses
 * InstallReferrerManager's fallback instead. Once info exists, it is sent through InstallReporter.
 * Success, or finding the reported flag already set, stops the thread and clears running; every
 * failure path posts retryTask again.
 */
package install;

import android.os.Handler;
import android.os.HandlerThread;

import com.blankj.utilcode.util.NetworkUtils;
import com.bribeza.base.installl.bean.InstallInfoBean;

import fortuitism.SpKeys;
import fortuitism.SpUtils;
import briravik.InstallInfoStore;
import briravik.InstallReferrerManager;
import pinball.InstallInfoRequest;
import pinball.InstallInfoResponse;
import pinball.InstallReportRequest;
import undid.ApiClient;
import undid.ResultEntity;
import unjealous.ServerConfig;

/**
 * 安装信息获取类
 */
public class InstallInfoFetcher {
    //重试间隔

    private final int retryDelayMs = 5 * 1000;
    /**
     * Static so that calls to start() from anywhere share one guard. It is cleared by
     * resetRunning, which stopPolling calls.
     */
    private static volatile boolean running = false;
    private final String url = ServerConfig.INSTANCE.getBaseUrl() + "/prod/api/first_open/af_install_info";
    /**
     * Set just before each server request; onRequestResult uses it to choose how soon to retry
     * after a failure.
     */
    private long lastRequestTime = 0;
    private final HandlerThread workerThread;
    private final Handler workerHandler;
    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            // While offline the task re-posts itself every 5 seconds and changes no counters.
            if (!NetworkUtils.isConnected()) {
                workerHandler.postDelayed(this, retryDelayMs);
                return;
            }

            InstallInfoBean info = SpUtils.getObject("file_key_install_info", null, InstallInfoBean.class);

            if (info == null) {
                int count = SpUtils.getInt("sp_key_home_request_info_count", 0);
                // Once the request limit is reached, the fallback from InstallReferrerManager is
                // used in place of another server call; if that still yields no info, the task
                // keeps retrying every 5 seconds.
                if (count >= 30) {
                    InstallReferrerManager.onAttributionFailure();
                    InstallInfoBean newInfo = InstallReferrerManager.getInstallInfo();
                    if (newInfo != null) {
                        applyInstallInfo(newInfo);
                    } else {
                        workerHandler.postDelayed(retryTask, retryDelayMs);
                    }
                } else {
                    requestInstallInfo();
                }
                return;
            }

            // Stored info that is not yet reported is sent; if it is already reported, the thread
            // is shut down.
            boolean reported = SpUtils.getBoolean(SpKeys.INSTALL_INFO_REPORTED, false);
            if (!reported) {
                applyInstallInfo(info);
            } else {
                stopPolling();
            }
        }
    };

    public InstallInfoFetcher() {
        workerThread = new HandlerThread("common-task");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    private void requestInstallInfo() {
        String afId = InstallReferrerManager.getAppsFlyerUid();
        String gaId = InstallInfoStore.getGaId();
        InstallInfoRequest request = new InstallInfoRequest();
        request.setAfId(afId);
        request.setGaId(gaId);
        int count = SpUtils.getInt("sp_key_home_request_info_count", 0);
        // The limit is checked again here. If it is reached, retryTask is posted instead, and that
        // takes the fallback branch.
        if (count >= 30) {
            workerHandler.post(retryTask);
            return;
        }
        // The counter is raised before the request is sent. For example, a stored count of 29
        // becomes 30 and one more request goes out; the next run then takes the fallback path.
        SpUtils.put("sp_key_home_request_info_count", ++count);
        lastRequestTime = System.currentTimeMillis();
        ApiClient.getInstance().request(url, request, InstallInfoResponse.class, this::onRequestResult);
    }

    private void applyInstallInfo(InstallInfoBean info) {
        InstallReportRequest request = new InstallReportRequest();
        request.gpReferrerUrl = info.getGpReferrerUrl();
        request.infoSource = info.getInfoSource();
        request.cpiCost = info.getCpiCost();
        request.adjustReferrer = info.getAdjustReferrer();
        request.afReferrer = info.getAfReferrer();
        request.setCnl(info.getCnl());
        request.setPCnl(info.getPCnl());
        request.setUtmSource(info.getUtmSource());
        request.setUtmCampaign(info.getUtmCampaign());
        request.setUtmCampaignName(info.getUtmCampaignName());
        request.setUtmMedium(info.getUtmMedium());
        request.setUtmMediumName(info.getUtmMediumName());
        request.setUtmContent(info.getUtmContent());
        request.setUtmCountry(info.getUtmCountry());
        request.setUtmCreativeId(info.getUtmCreativeId());
        request.setUtmCreativeName(info.getUtmCreativeName());
        request.setAdjustFbReferrer(info.getAdjustFbReferrer());
        // InstallReporter answers false right away while another report is in flight, which here
        // leads to an immediate re-post of retryTask.
        InstallReporter.requestWithCallback(request, new InstallReporter.Callback() {
            @Override
            public void onResult(boolean reported) {
                if (reported) {
                    stopPolling();
                } else {
                    workerHandler.post(retryTask);
                }
            }
        });
    }

    private void onRequestResult(ResultEntity result) {
        //如果请求成功，保存返回的安装信息
        if (result.isSuccess() && result.getData() != null) {
            // The response is saved first and then read back through InstallReferrerManager; if
            // that yields nothing, the task retries after 5 seconds.
            InstallInfoStore.saveResponse(((InstallInfoResponse) result.getData()).getData());
            InstallInfoBean nextInfo = InstallReferrerManager.getInstallInfo();
            if (nextInfo != null) {
                applyInstallInfo(nextInfo);
            } else {
                workerHandler.postDelayed(retryTask, retryDelayMs);
            }
        } else {
            //判断距离上次请求超过3s，立刻重试，否则延迟3s重试
            long diff = System.currentTimeMillis() - lastRequestTime;
            // Integer division means at least 4000 ms must have passed. For example, 3500 ms gives
            // 3, which is not greater than 3, so the retry waits 3 seconds; 4200 ms gives 4, so
            // the retry runs at once.
            if (diff / 1000 > 3) {
                workerHandler.post(retryTask);
            } else {
                workerHandler.postDelayed(retryTask, 3000);
            }
        }
    }

    private void stopPolling() {
        // Pending runs are removed before the looper quits, so nothing queued runs afterwards.
        // Clearing running then lets a later start() create a new fetcher with a fresh thread.
        workerHandler.removeCallbacks(retryTask);
        workerHandler.removeCallbacksAndMessages(null);
        workerThread.quitSafely();
        resetRunning();
    }

    public static void start() {
        InstallInfoBean info = SpUtils.getObject("file_key_install_info", null, InstallInfoBean.class);
        int count = SpUtils.getInt("sp_key_home_request_info_count", 0);
        // When no info was ever stored and the request limit is used up, the fallback runs before
        // polling is considered; polling still starts, because info is null.
        if (info == null && count >= 30) {
            InstallReferrerManager.onAttributionFailure();
        }

        boolean reported = SpUtils.getBoolean(SpKeys.INSTALL_INFO_REPORTED, false);
        if (info == null || !reported) {
            if (!running) {
                running = true;
                InstallInfoFetcher fetcher = new InstallInfoFetcher();
                fetcher.scheduleRetry();
            }
        }
    }

    /**
     * Public as well as called from stopPolling; clearing it lets the next start() create another
     * fetcher.
     */
    public static void resetRunning() {
        running = false;
    }

    private void scheduleRetry() {
        workerHandler.postDelayed(retryTask, retryDelayMs);
    }
}
