/*
 * Loads the app configuration off the main thread, stores it in ConfigManager and reports through
 * RewardCallback. onPreExecute runs first and stops the task when the feature switch is off.
 * doInBackground reports both of its outcomes from the worker thread, not the main thread.
 */
package ad.com.rewardsdk.net.task;

import ad.com.rewardsdk.config.AppConfig;
import ad.com.rewardsdk.config.ConfigManager;
import ad.com.rewardsdk.image.FeatureSwitch;
import ad.com.rewardsdk.image.LogCategory;
import ad.com.rewardsdk.image.Logger;
import ad.com.rewardsdk.model.AdErrors;
import ad.com.rewardsdk.net.AdApi;
import ad.com.rewardsdk.net.RewardCallback;

import android.os.AsyncTask;

public class ConfigLoadTask extends AsyncTask {

    private String appId;
    private RewardCallback callback;

    public ConfigLoadTask(String appId, RewardCallback callback) {
        super();
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        AppConfig reposalConfig = AdApi.fetchConfig(this.appId);
        if (null!=reposalConfig){
            Logger.logDebug(LogCategory.CONFIG,"reposalConfig != null");
            // Success is decided by ConfigManager after the config is stored, not by a non-null
            // reply alone, so a parsed config that ConfigManager does not treat as loaded reports
            // error message 3.
            ConfigManager.getInstance().setConfig(reposalConfig);
            if (ConfigManager.getInstance().isConfigLoaded()) {
                // success
                Logger.logDebug(LogCategory.CONFIG,"loadSuccess");
                callback.onSuccess();
            } else {
                // fail
                Logger.logDebug(LogCategory.CONFIG,"fail");
                callback.onError(AdErrors.message(3));
            }
        } else {
            callback.onError(AdErrors.message(16));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // 检查开关
        if (!FeatureSwitch.isEnabled()) {
            callback.onError(AdErrors.message(15));
            // After the error callback, cancel(true) marks the task cancelled, so AsyncTask does
            // not deliver onPostExecute.
            cancel(true);
        }
    }
}
