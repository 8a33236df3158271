package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.google.gson.Gson;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.StormAdOption;

/**
 * The SDK's option and its ad config: the AdConfigBean from the ad host (UrlBuilder.buildAdUrl), kept
 * by a ConfigUpdateHolder sync, decrypted with the option's pubKey/pubIv when the host sends it encrypted.
 * Each fresh config is handed to the start's listener, which initialises the networks.
 */
@LocalLogTag("AdConfigHolder")
public class AdConfigHolder {

    static final String SERVICE_ID = "storm_ad_config_service";

    private static StormAdOption adOption;

    /** The option's adup flag: when set, the signature check runs before each ad operation. */
    public static boolean adUp;
    /** The same flag as the Admob manager reads it. */
    public static boolean closed;

    private static Runnable onConfig;

    private static final ConfigUpdateHolder.ConfigUpdateListener updateListener = new ConfigUpdateHolder.ConfigUpdateListener() {
        @Override
        public void onResult(int code, String message) {
            if (code != 0) {
                AdEventReporter.reportSyncConfig("failed", String.valueOf(code));
                return;
            }
            AdEventReporter.reportSyncConfig("success", null);
            if (onConfig != null) {
                ComponentHolder.handler.post(onConfig);
            }
        }
    };

    private static final ConfigFactory<AdConfigBean> parser = new ConfigFactory<AdConfigBean>() {
        @Override
        public AdConfigBean parse(byte[] bytes) {
            try {
                String json;
                if (TextUtils.isEmpty(adOption.pubKey) || UrlBuilder.isValidJson(new String(bytes, "utf-8"))) {
                    json = new String(bytes, "utf-8");
                } else {
                    byte[] key = Md5Utils.md5Bytes(adOption.pubKey);
                    byte[] iv = TextUtils.isEmpty(adOption.pubIv) ? AesCipher.ZERO_IV : Md5Utils.md5Bytes(adOption.pubIv);
                    json = new String(AesCipher.decrypt(bytes, key, iv), "utf-8");
                }
                return new Gson().fromJson(json, AdConfigBean.class);
            } catch (Exception e) {
                LocalLog.w("ad config parse failed: " + e.getMessage());
                return null;
            }
        }

        @Override
        public AdConfigBean createDefault() {
            return null;
        }
    };

    /** Starts the sync; onConfig runs on the main thread each time a fresh config has been kept. */
    public static void init(Context context, StormAdOption option, Runnable onConfig) {
        AdConfigHolder.onConfig = onConfig;
        adOption = option;
        adUp = option.adup;
        closed = option.adup;

        ConfigUpdateHolder.ConfigUpdateParams<AdConfigBean> params = new ConfigUpdateHolder.ConfigUpdateParams<AdConfigBean>();
        params.setCheckInterval(DateUtils.MINUTE_IN_MILLIS * 5);
        params.setUpdateInterval(DateUtils.MINUTE_IN_MILLIS * 30);
        params.setKey(UrlBuilder.buildAdUrl(context, option));
        params.setContext(context);
        params.setDataSource(parser);
        params.setListener(updateListener);
        ConfigUpdateHolder.getInstance().getOrCreate(SERVICE_ID, params).start();
    }

    public static StormAdOption getAdOption() {
        return adOption;
    }

    public static AdConfigBean getConfig() {
        ConfigHolder holder = ConfigUpdateHolder.getInstance().getHolder(SERVICE_ID);
        return holder == null ? null : (AdConfigBean) holder.getConfig();
    }

    public static AdConfigBean getAdConfig() {
        return getConfig();
    }
}
