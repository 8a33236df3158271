/*
 * Keeps one process-wide registry of config holders keyed by id, and every holder it creates
 * shares one background HandlerThread that starts when the singleton is built. Callers fill in
 * ConfigUpdateParams as a fluent builder and pass it to getOrCreate. getOrCreate validates the
 * params and creates a ConfigManager on the shared thread only the first time it sees an id. Later
 * lookups of that id, through getHolder or getOrCreate, return the same holder.
 */
package com.ralrelio;

import android.content.Context;
import android.os.HandlerThread;

import java.util.HashMap;

public class ConfigUpdateHolder<T extends ByteSerializable> {

    /**
     * Setters return this so calls can be chained. checkInterval and updateInterval stay 0 unless
     * they are set.
     */
    public static class ConfigUpdateParams<T extends ByteSerializable> {
        private Context context;
        private ConfigFactory<T> dataSource;
        private String key;
        private ConfigUpdateListener listener;
        private long checkInterval;
        private long updateInterval;
        /**
         * Defaults to a DefaultBytesDownloader, so callers set this only to replace it.
         */
        private BytesDownloader downloader = new DefaultBytesDownloader();

        public Context getContext() {
            return context;
        }

        public ConfigUpdateParams<T> setContext(Context context) {
            // Only the application context is kept, so the params never hold on to an Activity. A
            // null context throws NullPointerException here.
            this.context = context.getApplicationContext();
            return this;
        }

        public ConfigFactory<T> getDataSource() {
            return dataSource;
        }

        public ConfigUpdateParams<T> setDataSource(ConfigFactory<T> dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public String getKey() {
            return key;
        }

        public ConfigUpdateParams<T> setKey(String key) {
            this.key = key;
            return this;
        }

        public long getCheckInterval() {
            return checkInterval;
        }

        public ConfigUpdateParams<T> setCheckInterval(long checkInterval) {
            this.checkInterval = checkInterval;
            return this;
        }

        public long getUpdateInterval() {
            return updateInterval;
        }

        public ConfigUpdateParams<T> setUpdateInterval(long updateInterval) {
            this.updateInterval = updateInterval;
            return this;
        }

        public BytesDownloader getDownloader() {
            return downloader;
        }

        public ConfigUpdateParams<T> setDownloader(BytesDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public ConfigUpdateListener getListener() {
            return listener;
        }

        public ConfigUpdateParams<T> setListener(ConfigUpdateListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface ConfigUpdateListener {
        void onResult(int errorCode, String errorInfo);
    }

    private static volatile ConfigUpdateHolder instance;

    private ConfigUpdateHolder() {
        // configThread is already assigned at this point, even though it is declared below,
        // because field initializers run before the constructor body.
        configThread.start();
    }

    /**
     * Double-checked locking. The volatile field makes the instance built inside the lock visible
     * to threads that read it without locking.
     */
    public static ConfigUpdateHolder getInstance() {
        if (instance == null) {
            synchronized (ConfigUpdateHolder.class) {
                if (instance == null) {
                    instance = new ConfigUpdateHolder();
                }
            }
        }
        return instance;
    }

    /**
     * The second argument is the thread priority. This one thread is passed to every ConfigManager
     * this class creates.
     */
    private HandlerThread configThread = new HandlerThread("ConfigUpdateHolder", 1);

    private volatile HashMap<String, ConfigHolder<T>> holders = new HashMap<>();

    /**
     * Returns null for a null or empty id, and for an id never registered through getOrCreate.
     */
    public ConfigHolder<T> getHolder(String id) {
        synchronized (this) {
            if (id == null || id.isEmpty()) {
                return null;
            }
            if (!holders.containsKey(id)) {
                return null;
            }
            return holders.get(id);
        }
    }

    /**
     * params must be non-null. Returns null when the id, context, data source or key is missing;
     * the listener and intervals are optional. If the id is already registered, the stored holder
     * is returned and the new params are ignored, so the first caller's settings win. Locking on
     * this keeps two threads from creating two holders for the same id.
     */
    public ConfigHolder<T> getOrCreate(String id, ConfigUpdateParams<T> params) {
        synchronized (this) {
            if (id == null || id.isEmpty()) {
                return null;
            }
            if (params.getContext() == null) {
                return null;
            }
            if (params.getDataSource() == null) {
                return null;
            }
            if (params.getKey() == null || params.getKey().isEmpty()) {
                return null;
            }
            if (holders.containsKey(id)) {
                return holders.get(id);
            }
            ConfigHolder<T> holder = createHolder(id, params);
            holders.put(id, holder);
            return holder;
        }
    }

    private ConfigHolder<T> createHolder(String id, ConfigUpdateParams<T> params) {

        return new ConfigManager<>(id, configThread, params);
    }
}
