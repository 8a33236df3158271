package ad.com.rewardsdk.config;

import ad.com.rewardsdk.model.AdUnitPrice;

/**
 * Holds the app config that ConfigLoadTask fetched. It counts as loaded only when it names at least
 * one ad unit, since no request can be made without one.
 */
public class ConfigManager {

    private static ConfigManager instance;

    private volatile AppConfig config;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }

    public boolean isConfigLoaded() {
        AppConfig cfg = config;
        return cfg != null && cfg.adUnits != null && !cfg.adUnits.isEmpty();
    }

    public AppConfig getCommonConfig() {
        return config;
    }

    /**
     * @return the unit of that id in the config, or null when the config does not know it
     */
    public AdUnitPrice getAdUnit(String unitId) {
        if (!isConfigLoaded() || unitId == null) {
            return null;
        }
        for (AdUnitPrice unit : config.adUnits) {
            if (unitId.equals(unit.adUnitId)) {
                return unit;
            }
        }
        return null;
    }

    /**
     * @return the unit's price floor, 0 when the unit or its price is unknown
     */
    public float getUnitValue(String unitId) {
        AdUnitPrice unit = getAdUnit(unitId);
        if (unit == null || unit.ecpm == null) {
            return 0;
        }
        return unit.ecpm;
    }
}
