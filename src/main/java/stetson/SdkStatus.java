package stetson;

public class SdkStatus {
    /**
     * The ad SDK can serve once AdSdkConfig.init has run.
     */
    public static boolean isAvailable() {
        return AdSdkConfig.isInitialized();
    }
}
