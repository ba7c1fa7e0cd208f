/*
 * Extends DeviceInfo and redeclares each of its methods with @Override, keeping the same return
 * types, nullability annotations, @RetainMethodSignature marks and throws clauses, and adds no
 * method of its own. A class that implements this interface therefore has exactly the DeviceInfo
 * contract, and an instance can be passed wherever a DeviceInfo is expected. Because each
 * redeclaration carries its own annotations, a change made in DeviceInfo has to be repeated here,
 * or the two interfaces drift apart; the @Override marks make the compiler reject any
 * redeclaration whose name or parameter list no longer matches a parent method.
 */
package solvatro;

import android.content.pm.PackageManager;

import com.hyprmx.android.sdk.annotation.RetainMethodSignature;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

public interface DeviceInfoSource extends DeviceInfo {

    @Override
    @RetainMethodSignature
    @Nullable
    String getUserExtra(@NotNull String key);

    @Override
    @RetainMethodSignature
    @NotNull
    String getUserExtras();

    @Override
    @RetainMethodSignature
    @NotNull
    String getDistributorID();

    @Override
    @RetainMethodSignature
    @NotNull
    String getPlatform();

    @Override
    @RetainMethodSignature
    @NotNull
    String getSDKVersion();

    @Override
    @RetainMethodSignature
    @NotNull
    String getBundleID();

    /**
     * Keeps the NameNotFoundException clause; an overriding method may narrow but not widen the
     * checked exceptions its parent declares, so adding a new checked exception here would fail to
     * compile.
     */
    @Override
    @RetainMethodSignature
    @NotNull
    String getBundleVersion() throws PackageManager.NameNotFoundException;

    @Override
    @RetainMethodSignature
    @NotNull
    String getOSVersion();

    @Override
    @RetainMethodSignature
    @NotNull
    String getDeviceType();

    @Override
    @RetainMethodSignature
    @NotNull
    String getDeviceBrand();

    @Override
    @RetainMethodSignature
    @NotNull
    String getDeviceModel();

    @Override
    @RetainMethodSignature
    boolean getIsLowPowerEnabled();

    @Override
    @RetainMethodSignature
    @NotNull
    String getConnectionType();

    @Override
    @RetainMethodSignature
    @NotNull
    String getCarriers() throws JSONException;

    @Override
    @RetainMethodSignature
    int getDeviceHeight();

    @Override
    @RetainMethodSignature
    int getDeviceWidth();

    @Override
    @RetainMethodSignature
    boolean getAdIdOptedOut();

    @Override
    @RetainMethodSignature
    @NotNull
    String getPermissions();

    @Override
    @RetainMethodSignature
    @Nullable
    String getGAID();

    /**
     * Still typed Void, so implementations of this and of the other Void redeclarations can only
     * return null or throw.
     */
    @Override
    @RetainMethodSignature
    @Nullable
    Void getIdentifierForVendor();

    @Override
    @RetainMethodSignature
    @Nullable
    Void getScreenTraits();

    @Override
    @RetainMethodSignature
    @Nullable
    Void getMacCatalyst();

    @Override
    @RetainMethodSignature
    @Nullable
    Void getXcodeVersion();

    @Override
    @RetainMethodSignature
    @Nullable
    Void getSupportedInterfaceSettings();

    @Override
    @RetainMethodSignature
    @Nullable
    Void getPrivacyTrackingStatus();

    @Override
    @RetainMethodSignature
    @Nullable
    Void getSKAdNetworkItems();

    /**
     * Keeps JSONException in its throws clause to match DeviceInfo, so callers holding either
     * interface type must handle it.
     */
    @Override
    @RetainMethodSignature
    @NotNull
    String getMediationParams() throws JSONException;

    @Override
    @RetainMethodSignature
    boolean getSupportsMultipleWindow();

    @Override
    @RetainMethodSignature
    int getMSDKV();

    @Override
    @RetainMethodSignature
    @Nullable
    Void getATSSettings();

    @Override
    @RetainMethodSignature
    @Nullable
    Void getIOSAppOnMac();

    @Override
    @RetainMethodSignature
    boolean getIsAgeRestrictedUser();

    @Override
    @RetainMethodSignature
    @NotNull
    String getMaxFrameSize() throws JSONException;

    @Override
    @RetainMethodSignature
    @NotNull
    String getScreenSize() throws JSONException;

    @Override
    @RetainMethodSignature
    float getPxRatio();

    @Override
    @RetainMethodSignature
    boolean getClearTextPermitted();

    @Override
    @RetainMethodSignature
    @Nullable
    String getPersistentID();

    @Override
    @RetainMethodSignature
    @Nullable
    Void getSupportsMultipleScenes();

    @Override
    @RetainMethodSignature
    float getTargetSDKVersion();

    @Override
    @RetainMethodSignature
    @NotNull
    String getMraidSupportsString();

    @Override
    @RetainMethodSignature
    boolean isTestModeEnabled();

    @Override
    @RetainMethodSignature
    @NotNull
    String getUnityParams() throws JSONException;

    @Override
    @RetainMethodSignature
    @NotNull
    String getUserPermissions() throws JSONException;

    @Override
    @RetainMethodSignature
    @NotNull
    String getAndroidId();

    @Override
    @RetainMethodSignature
    @NotNull
    String getDeviceProduct();

    @Override
    @RetainMethodSignature
    @NotNull
    String getDeviceManufacturer();

    @Override
    @RetainMethodSignature
    @NotNull
    String getDevice();

    @Override
    @RetainMethodSignature
    @NotNull
    String getDeviceFingerPrint();
}
