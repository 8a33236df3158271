/*
 * Keeps one config object in memory, backed by a ConfigLoader store, and refreshes it periodically
 * on a caller-supplied HandlerThread. The constructor loads the stored config or the default one.
 * start posts syncRunnable, which downloads only when SyncExpiryChecker reports the update
 * interval has passed, then reposts itself. A successful parse replaces, saves and timestamps the
 * config. The listener receives code 0 on success, 1 for an empty download and 2 when parsing
 * fails.
 */
package com.ralrelio;

import android.os.Handler;
import android.os.HandlerThread;

public class ConfigManager<T extends ByteSerializable> implements ConfigHolder {
    private SyncExpiryChecker timer;
    private Handler handler;
    private HandlerThread thread;
    private String configKey = "config_key";
    private String intervalKey = "interval_key";
    private T config;
    private String configId;
    private ConfigLoader<T> configLoader;
    private ConfigUpdateHolder.ConfigUpdateParams<T> configProvider;

    private Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable wakes every getCheckInterval ms, but it downloads only when the stored
            // timestamp is older than getUpdateInterval.
            if(timer.isExpired()) {
                refreshConfig();
            }
            // Removing pending posts before reposting keeps a single chain running even if start
            // is called again.
            handler.removeCallbacks(this);
            handler.postDelayed(this, configProvider.getCheckInterval());
        }
    };

    private ListenerRegistry.RegistryListener listener = new ListenerRegistry.RegistryListener() {

    };

    public ConfigManager(String configId, HandlerThread thread, ConfigUpdateHolder.ConfigUpdateParams<T> configProvider) {
        this.configId = configId;
        this.thread = thread;

        configLoader = new ConfigLoader<>(configProvider.getContext(), configId, configKey);
        this.configProvider = configProvider;

        initStores();
    }

    private void initStores() {
        timer = new SyncExpiryChecker(configProvider.getContext(), configId, intervalKey, configProvider.getUpdateInterval());
        // 进行数据存储对象的初始化
        config = configLoader.load(configProvider.getDataSource());
    }

    @Override
    public void requestUpdate(ConfigUpdateHolder.ConfigUpdateParams params) {
        // Replaces the params, then rebuilds the checker and reloads the config from storage. The
        // running chain picks up the new check interval on its next run.
        this.configProvider = params;
        initStores();
    }

    @Override
    public ConfigUpdateHolder.ConfigUpdateParams getParams() {
        return configProvider;
    }

    @Override
    public void start() {
        // The thread must be started before this point, because getLooper returns null for a
        // thread that is not alive.
        if(null == handler) {
            handler = new Handler(thread.getLooper());
        }
        // 触发一次定时检测
        handler.postDelayed(syncRunnable, 0);

        ListenerRegistry.getInstance().removeListener(listener); // listener添加前先做移除
        ListenerRegistry.getInstance().addListener(listener);
    }

    private void refreshConfig() {
        byte[] data = configProvider.getDownloader().download(configProvider.getKey());
        // The timestamp is left as it was, so the next wake-up tries the download again.
        if (data == null || data.length <= 0) {
            if (null != configProvider.getListener()) {
                configProvider.getListener().onResult(1, configId + "sync Config download failed!");
            }
            return;
        }

        T newConfig = configProvider.getDataSource().parse(data);

        if (null != newConfig) {
            // 更新内存和本地数据化
            config = newConfig;
            configLoader.save(config);
            // 更新时间
            timer.updateTimestamp();
        }

        if (null != configProvider.getListener()) {
            if (null != newConfig) {
                configProvider.getListener().onResult(0, configId);
            } else {
                configProvider.getListener().onResult(2, configId + " sync Config parseConfigBean");
            }
        }
    }

    @Override
    public T getConfig() {
        return config;
    }
}
