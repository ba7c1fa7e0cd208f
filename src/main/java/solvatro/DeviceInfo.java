/*
 * Declares the contract for a provider of device, app and user details, each exposed as a
 * parameterless getter apart from the keyed extra lookup. Most values come back as strings, and a
 * few come back as int, float or boolean. Several getters are typed Void, so an implementation of
 * those can only return null or throw. Some getters declare checked exceptions that every caller
 * must handle: a package lookup failure for the bundle version, and JSONException for several of
 * the string getters.
 */
package solvatro;

import android.content.pm.PackageManager;

import com.hyprmx.android.sdk.annotation.RetainMethodSignature;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

public interface DeviceInfo {

    @RetainMethodSignature
    @Nullable
    String getUserExtra(@NotNull String key);

    @RetainMethodSignature
    @NotNull
    String getUserExtras();

    @RetainMethodSignature
    @NotNull
    String getDistributorID();

    @RetainMethodSignature
    @NotNull
    String getPlatform();

    @RetainMethodSignature
    @NotNull
    String getSDKVersion();

    @RetainMethodSignature
    @NotNull
    String getBundleID();

    /**
     * Declares PackageManager.NameNotFoundException, the checked exception the platform raises
     * when a package name is not found, so a caller must catch or rethrow it.
     */
    @RetainMethodSignature
    @NotNull
    String getBundleVersion() throws PackageManager.NameNotFoundException;

    @RetainMethodSignature
    @NotNull
    String getOSVersion();

    @RetainMethodSignature
    @NotNull
    String getDeviceType();

    @RetainMethodSignature
    @NotNull
    String getDeviceBrand();

    @RetainMethodSignature
    @NotNull
    String getDeviceModel();

    @RetainMethodSignature
    boolean getIsLowPowerEnabled();

    @RetainMethodSignature
    @NotNull
    String getConnectionType();

    @RetainMethodSignature
    @NotNull
    String getCarriers() throws JSONException;

    @RetainMethodSignature
    int getDeviceHeight();

    @RetainMethodSignature
    int getDeviceWidth();

    @RetainMethodSignature
    boolean getAdIdOptedOut();

    @RetainMethodSignature
    @NotNull
    String getPermissions();

    @RetainMethodSignature
    @Nullable
    String getGAID();

    /**
     * Typed Void and nullable, so any implementation can only return null or throw; the same holds
     * for each of the other Void getters in this interface.
     */
    @RetainMethodSignature
    @Nullable
    Void getIdentifierForVendor();

    @RetainMethodSignature
    @Nullable
    Void getScreenTraits();

    @RetainMethodSignature
    @Nullable
    Void getMacCatalyst();

    @RetainMethodSignature
    @Nullable
    Void getXcodeVersion();

    @RetainMethodSignature
    @Nullable
    Void getSupportedInterfaceSettings();

    @RetainMethodSignature
    @Nullable
    Void getPrivacyTrackingStatus();

    @RetainMethodSignature
    @Nullable
    Void getSKAdNetworkItems();

    @RetainMethodSignature
    @NotNull
    String getMediationParams() throws JSONException;

    @RetainMethodSignature
    boolean getSupportsMultipleWindow();

    @RetainMethodSignature
    int getMSDKV();

    @RetainMethodSignature
    @Nullable
    Void getATSSettings();

    @RetainMethodSignature
    @Nullable
    Void getIOSAppOnMac();

    @RetainMethodSignature
    boolean getIsAgeRestrictedUser();

    @RetainMethodSignature
    @NotNull
    String getMaxFrameSize() throws JSONException;

    @RetainMethodSignature
    @NotNull
    String getScreenSize() throws JSONException;

    @RetainMethodSignature
    float getPxRatio();

    @RetainMethodSignature
    boolean getClearTextPermitted();

    @RetainMethodSignature
    @Nullable
    String getPersistentID();

    @RetainMethodSignature
    @Nullable
    Void getSupportsMultipleScenes();

    @RetainMethodSignature
    float getTargetSDKVersion();

    @RetainMethodSignature
    @NotNull
    String getMraidSupportsString();

    @RetainMethodSignature
    boolean isTestModeEnabled();

    @RetainMethodSignature
    @NotNull
    String getUnityParams() throws JSONException;

    @RetainMethodSignature
    @NotNull
    String getUserPermissions() throws JSONException;

    @RetainMethodSignature
    @NotNull
    String getAndroidId();

    @RetainMethodSignature
    @NotNull
    String getDeviceProduct();

    @RetainMethodSignature
    @NotNull
    String getDeviceManufacturer();

    @RetainMethodSignature
    @NotNull
    String getDevice();

    @RetainMethodSignature
    @NotNull
    String getDeviceFingerPrint();
}
