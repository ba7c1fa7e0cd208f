package supergalaxy;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import garbiologist.ConfigUpdate;
import garbiologist.PlatformConfig;
import tinsel.Callback;

/**
 * The ad platform config of the ad pools, read from the app's asset ad_config.json.
 */
public class ConfigManager {
    private static ConfigManager instance;

    private final AdsConfig config;

    private ConfigManager(AdsConfig config) {
        this.config = config;
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            try (Reader reader = new InputStreamReader(Utils.getApp().getAssets().open("ad_config.json"),
                    StandardCharsets.UTF_8)) {
                instance = new ConfigManager(new Gson().fromJson(reader, AdsConfig.class));
            } catch (IOException e) {
                throw new IllegalStateException("The app ships ad_config.json", e);
            }
        }
        return instance;
    }

    public AdsConfig getConfig() {
        return config;
    }

    /** The config is the one the app ships and does not change while it runs, so no update comes. */
    public void subscribe(Callback<ConfigUpdate> callback) {
    }

    /** The platforms of each pool type and how many ads a pool keeps ready. */
    public static class AdsConfig {
        private int minCacheSize;
        private List<PlatformConfig> items100000;
        private List<PlatformConfig> items110000;
        private List<PlatformConfig> items200000;
        private List<PlatformConfig> items300000;

        public int getMinCacheSize() {
            return minCacheSize;
        }

        public List<PlatformConfig> getItems100000() {
            return items100000;
        }

        public List<PlatformConfig> getItems110000() {
            return items110000;
        }

        public List<PlatformConfig> getItems200000() {
            return items200000;
        }

        public List<PlatformConfig> getItems300000() {
            return items300000;
        }
    }
}
