/*
 * Works out where an app install came from by combining two asynchronous inputs, the Google Play
 * install referrer and AppsFlyer conversion data, each turned into an InstallInfoBean. start opens
 * both at most once at a time. Their callbacks store results in shared static fields and use two
 * state counters, so that a final choice is made once the needed results are in.
 * applyStoredInstallInfo picks one result, saves it and a telsavio-format copy through LocalStore,
 * dispatches it to analytics and reporting, and notifies listeners after a short random delay.
 * Getters fall back from memory to stored values.
 */
package briravik;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import attackman.MainHandler;

import breastsummer.SourceChecker;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.bribeza.base.installl.bean.InstallInfoBean;

import fortuitism.LocalStore;
import fortuitism.StoreKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

import install.AnalyticsHelper;
import install.InstallInfoFetcher;
import install.InstallReporter;

import narvik.ReferrerFetcher;

import pinball.YoadxInstallInfo;

public class InstallReferrerManager {
    /**
     * Shared by every parseReferrer call and never cleared here, so keys from an earlier referrer
     * stay visible to later lookups and to resolveSource.
     */
    private static final Map<String, String> referrerParams = new HashMap<>();
    /**
     * Fallback labels that resolveSource returns when a referrer has neither utm_source nor pid.
     */
    private static String googleAdsSource = "Google Ads ACI";
    private static String facebookSource = "Facebook";
    private static String tiktokSource = "TikTok";
    private static String noAfValue = "Af value null";
    /**
     * In-memory copy of the Play utm source, written to LocalStore by setGpUtmSource and read back
     * by getGpUtmSource when empty.
     */
    private static String gpUtmSource;
    /**
     * Last final result saved or loaded; getInstallInfo reloads it from LocalStore when it is null
     * or has no utm source.
     */
    private static InstallInfoBean installInfo;
    /**
     * Play and AppsFlyer results that applyStoredInstallInfo chooses between.
     */
    private static InstallInfoBean gpInfo;
    private static InstallInfoBean afInfo;
    private static Context appContext;
    /**
     * Stops start from opening connections twice; reset when a result is applied or a stored
     * result is found, which lets a later start run them again.
     */
    private static boolean referrerStarted;
    /**
     * Stays empty until a non-null Play response arrives; then it is the referrer plus
     * "&info_source=gp".
     */
    private static String gpReferrerUrl = "";
    public static String appsFlyerUid = "";
    /**
     * 0 before any Play outcome; 2 once the Play step ended with a result, failure or disconnect;
     * 1 once the Play result itself triggered applying.
     */
    private static int gpReferrerState = 0;
    /**
     * 0 before any AppsFlyer callback; 2 once one arrived; 1 once a Non-organic result was applied
     * because Play had already finished.
     */
    private static int afCallbackState = 0;
    /**
     * When useOverrideReferrer is true, a non-null Play response has its referrer replaced by
     * overrideReferrer before parsing.
     */
    public static String overrideReferrer = "";
    public static boolean useOverrideReferrer = false;
    /**
     * Null until the first addListener call; the notify methods treat null as having no listeners.
     */
    private static List<InstallInfoListener> listeners;

    /**
     * 注册一个安装信息监听器。
     *
     * @param listener 待注册的安装信息监听器
     */
    public static void addListener(InstallInfoListener listener) {
            // Duplicates and nulls are accepted; notify methods skip null entries and call a
            // duplicate once per entry.
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            listeners.add(listener);
    }

    /**
     * 当 AppsFlyer 无效时，走看看gp是否符合，使用gp渠道包
     *
     */
    public static void onAttributionFailure() {
        // The Play result's info source gains "_af" (for example "gp" becomes "gp_af") before
        // applying; with no Play result, applying falls to any AppsFlyer result or does nothing.
        if (gpInfo != null) {
            gpInfo.setInfoSource(gpInfo.getInfoSource() + "_af");
            gpInfo.setAfReferrer("onAttributionFailure= limit count");
            gpInfo.setGpReferrerUrl(gpReferrerUrl);
        }
        applyStoredInstallInfo(appContext);
    }

    /**
     * 启动安装来源识别流程。
     *
     * @param context      用于初始化 GP 安装来源和 AppsFlyer 的上下文
     * @param appsFlyerKey AppsFlyer 的开发者密钥
     */
    public static void start(Context context, String appsFlyerKey) {
        // The context is replaced on every call, even when the guard below returns early.
        InstallReferrerManager.appContext = context;
        if (referrerStarted) {
            return;
        }
        referrerStarted = true;
        InstallInfoFetcher.start();
            try {
                // Both the Play connection and AppsFlyer answer through callbacks, so the
                // stored-result step at the end of start runs before either result is known.
                InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
                client.startConnection(new InstallReferrerStateListener() {
                    private static void processReferrerDetails(Context context, InstallReferrerClient client, ReferrerDetails response) {
                        String referrerUrl = "";
                            // A null response still produces an empty Play result tagged "gp",
                            // while gpReferrerUrl keeps its earlier value.
                            if (response == null) {
                                gpReferrerState = 2;
                            } else {
                                referrerUrl = response.getInstallReferrer();
                                if (useOverrideReferrer) {
                                    referrerUrl = overrideReferrer;
                                }
                                // For the referrer "utm_source=abc" this gives
                                // "utm_source=abc&info_source=gp"; the parsed bean below uses the
                                // referrer without the suffix.
                                gpReferrerUrl = referrerUrl + "&info_source=gp";
                            }
                            gpInfo = parseReferrer(referrerUrl);
                            gpInfo.setGpReferrerUrl(gpReferrerUrl);
                            gpInfo.setInfoSource("gp");
                            // Play readiness is signalled only when a utm source was found, such
                            // as "abc" from utm_source=abc.
                            if (!TextUtils.isEmpty(gpInfo.getUtmSource())) {
                                setGpUtmSource(gpInfo.getUtmSource());
                                notifyGpReferrerReady();
                            }
                            gpReferrerState = 2;
                            // Applies now if the Play link carries telsavio or AppsFlyer data already
                            // arrived. Otherwise it waits for onConversionData, which applies when
                            // this state is 2.
                            if (containsTelsavio(referrerUrl) || (afCallbackState == 2)) {
                                gpReferrerState = 1;
                                applyStoredInstallInfo(context);
                            } else {
                                gpReferrerState = 2;
                            }
                                // Failures while closing are printed and otherwise ignored, so the
                                // result above is kept.
                                try {
                                    client.endConnection();
                                } catch (Throwable ex) {
                                    ex.printStackTrace();
                                }
                    }

                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                            // Only OK leads to a fetch; unsupported or unavailable service marks
                            // Play as finished without a result, and any other code leaves the
                            // state as it is.
                            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                                ReferrerFetcher fetcher = new ReferrerFetcher(appContext);
                                fetcher.setCallback(response -> processReferrerDetails(context, client, response));
                                fetcher.fetch(client);
                            } else if (responseCode == InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED) {
                                gpReferrerState = 2;
                            } else if (responseCode == InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE) {
                                gpReferrerState = 2;
                            }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                        // A dropped connection counts as Play finished, so a later Non-organic
                        // AppsFlyer result applies without waiting.
                        gpReferrerState = 2;
                    }
                });
                AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
                appsFlyerLib.setDebugLog(false);
                appsFlyerLib.init(appsFlyerKey, new AppsFlyerConversionListener() {
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> data) {
                        // A failed fetch is handled like missing data, which applies whatever
                        // result already exists.
                        onConversionData(data);
                    }

                    @Override
                    public void onConversionDataFail(String error) {
                        onConversionData(null);
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> data) {
                    }

                    @Override
                    public void onAttributionFailure(String error) {
                    }
                }, context);
                // The AppsFlyer UID is read only after start, and is kept in appsFlyerUid.
                AppsFlyerLib.getInstance().start(context);
                appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
            } catch (Throwable ex) {
            }
        // A result saved in an earlier run is re-dispatched and sent to listeners at once, without
        // the delay used by applyStoredInstallInfo.
        if (!LocalStore.getBoolean(StoreKeys.SKIP_INSTALL_INFO, false)) {
            InstallInfoBean bean = loadInstallInfo();
            if (bean != null) {
                referrerStarted = false;
                saveTelsavioInfo(loadInstallInfo());
                dispatchInstallInfoIfPresent(context, bean);
                notifyInstallInfo(isTargetSource(), bean);
            }
        } else {
            // With SKIP_INSTALL_INFO set, only the telsavio copy is refreshed; nothing is dispatched
            // or notified.
            referrerStarted = false;
            saveTelsavioInfo(loadInstallInfo());
        }
    }

    /**
     * 获取已保存的安装归因信息，内存中没有有效渠道时从本地重新读取。
     *
     * @return 安装归因信息，可能为空
     */
    public static InstallInfoBean getInstallInfo() {
        // An in-memory result without a utm source is treated like a missing one and replaced by
        // the stored copy, which may itself be null.
        if (installInfo == null || TextUtils.isEmpty(installInfo.getUtmSource())) {
            installInfo = loadInstallInfo();
        }
        return installInfo;
    }

    /**
     * 通知所有监听器 GP 渠道已就绪。
     */
    public static void notifyGpReferrerReady() {
        // Called only when a Play referrer yields a utm source.
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        // 线程安全遍历（防止遍历时发生修改）
        for (InstallInfoListener listener : new CopyOnWriteArrayList<>(listeners)) {
            if (listener != null) {
                listener.onGpReferrerReady();
            }
        }
    }

    /**
     * 返回最终的 UTM 渠道标识；没有安装信息时返回 GP 阶段保存的渠道。
     *
     * @return UTM 渠道标识，可能为空
     */
    public static String getUtmSource() {
        // The GP value is used only when no result exists at all; a stored result with an empty
        // utm source returns that empty value.
        if (getInstallInfo() == null) {
            return getGpUtmSource();
        }
        return getInstallInfo().getUtmSource();
    }

    public static void notifyInstallInfo(boolean isTargetSource, InstallInfoBean bean) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        // Iterating a snapshot means listeners added or removed inside a callback do not change
        // this pass.
        for (InstallInfoListener listener : new CopyOnWriteArrayList<>(listeners)) {
            if (listener != null) {
                listener.onInstallInfo(isTargetSource, bean);
            }
        }
    }

    /**
     * 接收 AppsFlyer 的归因回调数据，并把结果交给渠道流程处理。
     *
     * @param conversionData AppsFlyer 返回的原始归因数据
     */
    public static void onConversionData(Map<String, Object> conversionData) {
        {
            // Falls back to the application context when start has not set one yet.
            Context ctx = appContext != null ? appContext : Utils.getApp();
            // Recorded first so that a Play callback arriving later sees that AppsFlyer has
            // answered.
            afCallbackState = 2;
            if (conversionData == null) {
                applyStoredInstallInfo(ctx);
                return;
            }
            String status = "";
            if (conversionData.get("af_status") != null) {
                status = (String) conversionData.get("af_status");
            }
            // Only the exact string "Non-organic" enters this branch; "Organic" or a missing
            // status takes the else path.
            if (Objects.equals(status, "Non-organic")) {
                // Parsers are tried in fixed order and the first whose matches returns true builds
                // the result; the default parser also receives the Play utm source.
                if (adjudicative.PrimaryConversionParser.matches(conversionData)) {
                    afInfo = adjudicative.PrimaryConversionParser.parse(conversionData);
                } else if (adjudicative.SecondaryConversionParser.matches(conversionData)) {
                    afInfo = adjudicative.SecondaryConversionParser.parse(conversionData);
                } else if (adjudicative.TertiaryConversionParser.matches(conversionData)) {
                    afInfo = adjudicative.TertiaryConversionParser.parse(conversionData);
                } else {
                    afInfo = adjudicative.DefaultConversionParser.parse(conversionData, gpUtmSource);
                }
                afInfo.setGpReferrerUrl(gpReferrerUrl);
                // Applies here only when Play finished without applying itself; otherwise the Play
                // callback applies once it sees afCallbackState 2.
                if (gpReferrerState == 2) {
                    afCallbackState = 1;
                    applyStoredInstallInfo(appContext);
                }
            } else {
                // Clearing the AppsFlyer result makes applyStoredInstallInfo fall back to the Play
                // result.
                afInfo = null;
                StringBuilder builder = new StringBuilder();
                // Flattens the data into a query-like string, such as {af_status=Organic} into
                // "af_status=Organic&", keeping the trailing separator.
                for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
                    builder.append(entry.getKey());
                    builder.append("=");
                    builder.append(entry.getValue());
                    builder.append("&");
                }
                String afData = builder.toString();
                if (gpInfo != null) {
                    {
                        // A Play result with no utm source takes the AppsFlyer status as its
                        // source, for example "Organic".
                        if (TextUtils.isEmpty(gpInfo.getUtmSource())) {
                            String source = (String) conversionData.get("af_status");
                            gpInfo.setUtmSource(source);
                        }
                    }
                    String infoSource = gpInfo.getInfoSource();
                    gpInfo.setInfoSource(infoSource + "_af");
                    gpInfo.setAfReferrer(afData);
                    gpInfo.setGpReferrerUrl(gpReferrerUrl);
                }
                // Organic data applies at once, whatever the Play state.
                applyStoredInstallInfo(ctx);
            }
            return;
        }
    }

    /**
     * 保存 GP 渠道包结果中的渠道字段。
     *
     * @param utmSource UTM渠道
     */
    public static void setGpUtmSource(String utmSource) {
        gpUtmSource = utmSource;
            // Persisted so getGpUtmSource can recover the value in a later process.
            LocalStore.putString("file_key_install_gp_referrer_utm_source", utmSource);
    }

    /**
     * 在当前进程中分发最终安装归因结果。
     *
     * @param context 用于分发的上下文
     * @param bean    最终安装信息
     */
    public static void dispatchInstallInfo(@NonNull Context context, @NonNull InstallInfoBean bean) {
        // When SKIP_INSTALL_DISPATCH is set, neither analytics nor the reporter receives the
        // result.
        if (!LocalStore.getBoolean(StoreKeys.SKIP_INSTALL_DISPATCH, false)) {
            AnalyticsHelper.reportUtmInfo(context, bean);
            InstallReporter.reportInstallInfo(context, bean);
        }
    }

    /**
     * 把 GP 渠道包中的渠道信息解析成内部安装信息实体。
     *
     * @param installReferrer GP 返回的 referrer 字符串
     */
    private static InstallInfoBean parseReferrer(String installReferrer) {
        // An empty referrer returns a bean with no fields set and leaves the shared parameter map
        // unchanged.
        InstallInfoBean bean = new InstallInfoBean();
        if (TextUtils.isEmpty(installReferrer)) {
            return bean;
        }
        new StringBuilder().append("install referrer").append(installReferrer);
        if (TextUtils.isEmpty(installReferrer)) {
            return bean;
        }
        // For "utm_source=abc&utm_medium=cpc" the map gains utm_source=abc and utm_medium=cpc.
        String[] params = installReferrer.split("&");
        {
            for (String part : params) {
                if (!TextUtils.isEmpty(part)) {
                    String[] kv = part.split("=");
                    // Pairs with extra "=" signs, such as "a=b=c", or with no value are dropped
                    // rather than split further.
                    if (kv.length == 2) {
                        String key = kv[0];
                        String value = kv[1];
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            referrerParams.put(key, value);
                        }
                    }
                }
            }
        }
        bean.setCnl(getReferrerParam("cnl"));
        String source = getReferrerParam("utm_source");
        if (TextUtils.isEmpty(source)) {
            source = getReferrerParam("pid");
        }
        // Order is utm_source, then pid, then resolveSource; for "gclid=xyz" the first two are
        // empty and the source becomes "Google Ads ACI".
        bean.setUtmSource(TextUtils.isEmpty(source) ? resolveSource(installReferrer) : source);
        bean.setUtmCampaign(getReferrerParam("utm_campaign"));
        bean.setUtmMedium(getReferrerParam("utm_medium"));
        bean.setUtmContent(getReferrerParam("utm_content"));
        // This info source is overwritten with "gp" by the Play callback after parsing.
        bean.setInfoSource(getReferrerParam("info_source"));
        bean.setCpiCost(getReferrerParam("cpi_cost"));
        bean.setReferrerUrl(installReferrer);
        return bean;
    }

    public static void notifyAfReferrerReady() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        // 线程安全遍历（防止遍历时发生修改）
        for (InstallInfoListener listener : new CopyOnWriteArrayList<>(listeners)) {
            if (listener != null) {
                listener.onAfReferrerReady();
            }
        }
    }

    /**
     * 判断当前渠道是否属于目标来源。
     *
     * @return true 表示目标渠道
     */
    public static boolean isTargetSource() {
        // The final result's utm source wins; the Play utm source, loaded from storage if needed,
        // is used only when it is empty.
        if (getInstallInfo() != null && !TextUtils.isEmpty(getInstallInfo().getUtmSource())) {
            return SourceChecker.INSTANCE.isTargetSource(getInstallInfo().getUtmSource());
        }
        if (TextUtils.isEmpty(gpUtmSource)) {
            gpUtmSource = getGpUtmSource();
        }
        return SourceChecker.INSTANCE.isTargetSource(gpUtmSource);
    }

    /**
     * 从 GP referrer 参数和原始字符串中补全归因来源。
     *
     * @param installReferrer GP referrer 原始字符串
     * @return 识别出的来源；无法识别时返回空字符串
     */
    private static String resolveSource(String installReferrer) {
        // Because the map accumulates, this empty check passes after any earlier referrer had
        // parameters, even if the current one has none.
        if (referrerParams.isEmpty()) {
            return "";
        }
        if (referrerParams.containsKey("gclid")) {
            return googleAdsSource;
        }
        // Map keys come from every referrer parsed so far, while the substring checks below look
        // only at the current string.
        if (referrerParams.containsKey("af_tranid") || referrerParams.containsKey("not%20set")) {
            return noAfValue;
        }
        if (installReferrer.contains("facebook")) {
            return facebookSource;
        }
        if (installReferrer.contains("bytedance")) {
            return tiktokSource;
        }
        // A referrer containing "google-play" and none of the earlier markers gives an empty
        // source; anything else unrecognised gives the "Af value null" label.
        if (installReferrer.contains("google-play")) {
            return "";
        }
        return noAfValue;
    }

    /**
     * 读取 GP 阶段保存的渠道值。
     *
     * @return GP 渠道标识，可能为空
     */
    public static String getGpUtmSource() {
        // Only an empty in-memory value triggers a LocalStore read; the result, possibly "", is
        // cached.
        if (!TextUtils.isEmpty(gpUtmSource)) {
            return gpUtmSource;
        }
        gpUtmSource = LocalStore.getString("file_key_install_gp_referrer_utm_source", "");
        return gpUtmSource;
    }

    /**
     * 保存最终安装归因信息到本地。
     *
     * @param info 最终安装信息
     */
    public static void saveInstallInfo(InstallInfoBean info) {
        // Updates memory and storage together so getInstallInfo and loadInstallInfo agree.
        installInfo = info;
            LocalStore.putValue("file_key_install_info", info, true);
    }

    private static boolean containsTelsavio(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Case-sensitive substring test; null or empty input gives false.
        if (url.contains("telsavio")) {
            return true;
        }
        return false;
    }

    /**
     * 优先使用包含 telsavio 的 GP 结果，否则使用 AF 结果，并延迟通知所有安装归因监听方。
     *
     * @param context 用于分发安装信息的上下文
     */
    private static void applyStoredInstallInfo(Context context) {
        InstallInfoBean chosen;
        // Resetting here lets start open new connections later, even when the step below returns
        // without applying.
        referrerStarted = false;
        if (LocalStore.getBoolean(StoreKeys.SKIP_INSTALL_INFO, false)) {
            return;
        }
        // Priority is a Play result with telsavio in its referrer, then the AppsFlyer result, then
        // any Play result.
        if (gpInfo != null && containsTelsavio(gpInfo.getReferrerUrl())) {
            chosen = gpInfo;
        } else if (afInfo != null) {
            chosen = afInfo;
        } else {
            chosen = gpInfo;
        }
        // Reached with null only when neither Play nor AppsFlyer has produced a result.
        if (chosen == null) {
            return;
        }
        // 仅当本地没有安装信息或其来源为空时才保存，避免覆盖已有结果
        if (loadInstallInfo() == null || TextUtils.isEmpty(loadInstallInfo().getInfoSource())) {
            saveInstallInfo(chosen);
        }
        // The telsavio copy and dispatch use the chosen result even when the stored one was kept.
        saveTelsavioInfo(chosen);
        dispatchInstallInfoIfPresent(context, chosen);
        InstallInfoBean info = chosen;
        // Listeners are told 200 to 499 ms later on the main handler, and isTargetSource is
        // evaluated when the runnable runs, not when it is posted.
        MainHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyInstallInfo(isTargetSource(), info);
            }
        }, ThreadLocalRandom.current().nextLong(200L, 500L));
    }

    /**
     * 将安装信息以 telsavio 格式保存到本地
     *
     * @param info 安装信息
     */
    public static void saveTelsavioInfo(InstallInfoBean info) {
        // A null result leaves the earlier telsavio copy in place.
        if (info == null) {
            return;
        }
        YoadxInstallInfo telsavioModel = new YoadxInstallInfo();
        telsavioModel.setUtmSource(info.getUtmSource());
        telsavioModel.setUtmCampaign(info.getUtmCampaign());
        telsavioModel.setUtmCampaignName(info.getUtmCampaignName());
        telsavioModel.setUtmContent(info.getUtmContent());
        telsavioModel.setUtmMedium(info.getUtmMedium());
        telsavioModel.setUtmMediumName(info.getUtmMediumName());
        telsavioModel.setUtmCountry(info.getUtmCountry());
        telsavioModel.setUtmCreativeId(info.getUtmCreativeId());
        telsavioModel.setUtmCreativeName(info.getUtmCreativeName());
        telsavioModel.setUtmMediaSource(info.getUtmMediaSource());

        // Stored as a JSON string under its own key, apart from the full result saved by
        // saveInstallInfo.
        LocalStore.putValue("file_key_install_info_for_telsavio", new Gson().toJson(telsavioModel), true);
    }


    /**
     * 安全读取 GP referrer 参数值。
     *
     * @param key 参数名
     * @return 参数值；缺失时返回空字符串
     */
    @NonNull
    private static String getReferrerParam(String key) {
        if (referrerParams == null) {
            return "";
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // Never returns null: a missing key or empty value both give "".
        if (referrerParams.containsKey(key)) {
            String value = referrerParams.get(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 安装信息不为空时进行分发。
     *
     * @param context 用于分发的上下文
     * @param bean    待分发的安装信息
     */
    private static void dispatchInstallInfoIfPresent(@NonNull Context context,
                                                     InstallInfoBean bean) {
        // Null is ignored so callers can pass a result that may be absent.
        if (bean == null) {
            return;
        }
        dispatchInstallInfo(context, bean);
    }

    public static String getGpReferrerUrl() {
        // Returns "" until a non-null Play response has been processed.
        return gpReferrerUrl;
    }

    /**
     * 从本地读取最终安装信息。
     *
     * @return 已保存的安装信息，可能为空
     */
    public static InstallInfoBean loadInstallInfo() {
        // Returns null when nothing has been saved under this key.
        return LocalStore.getObject("file_key_install_info", null,
                InstallInfoBean.class);
    }

    public static String getAppsFlyerUid() {
        // Empty until start has initialised AppsFlyer and read the UID.
        return appsFlyerUid;
    }
}
