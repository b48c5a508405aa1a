package app.theme;

import android.app.Application;
import android.content.Context;

/**
 * What AdLoadingHelper.init needs: the application, the bundled config file (also the key of the
 * cached config) and the address the config is fetched from again.
 */
public class AdConfig {
    /**
     * Setting (a system property) that holds the config address. The app names no address, so
     * without it no config is fetched and the bundled or cached one is used.
     */
    public static final String CONFIG_URL_SETTING = "adloadhelper.config_url";
    public static final String DEFAULT_CONFIG_URL = "";

    public Application application;
    public String configUrl;
    public String configKey;
    public String adsConfigName;
    public String adUnitId;
    public String secondaryId;

    private AdConfig() {
    }

    public static class AdConfigBuilder {
        private final AdConfig config = new AdConfig();

        public AdConfigBuilder(Context context) {
            config.application = (Application) context.getApplicationContext();
            config.configUrl = System.getProperty(CONFIG_URL_SETTING, DEFAULT_CONFIG_URL);
        }

        public AdConfigBuilder setAdUnitId(String adUnitId) {
            config.adUnitId = adUnitId;
            return this;
        }

        /**
         * The config asset's file name, e.g. "ad_config.json".
         */
        public AdConfigBuilder setConfigFileName(String configFileName) {
            config.adsConfigName = configFileName;
            config.configKey = configFileName;
            return this;
        }

        public AdConfigBuilder setSecondaryId(String secondaryId) {
            config.secondaryId = secondaryId;
            return this;
        }

        public AdConfig build() {
            return config;
        }
    }
}
