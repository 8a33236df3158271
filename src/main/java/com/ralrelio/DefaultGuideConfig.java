/*
 * Keeps the guide config in sync with a server through a ConfigUpdateHolder service. init stores
 * the context and ad options in static fields, then starts the service named
 * storm_guide_config_service with a downloader, a parser and a result listener. getGuideConfig
 * reads the held config back by that same name. After a successful sync, the listener passes the
 * config's autoUpdateInfos to GuideConfigLoader. init must run first, because the download and the
 * parse both read the static fields it sets.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.List;

import mobi.melvono.base.GuideConfigBean;
import mobi.melvono.base.StormAdOption;

import org.json.JSONObject;

@LocalLogTag("GuideConfigManager")
public class DefaultGuideConfig {
    private static Context context;
    private static StormAdOption adOption;

    /**
     * Reports the result of each sync. A non-zero code is reported as a failure with that code. On
     * success, the held config's autoUpdateInfos go to GuideConfigLoader, unless the list is null
     * or empty, which is reported as a failure with "no info".
     */
    private static ConfigUpdateHolder.ConfigUpdateListener configUpdateListener = new ConfigUpdateHolder.ConfigUpdateListener() {
        @Override
        @LocalLogTag("AdConfigManager")
        public void onResult(int code, String message) {
            if (code != 0) {
                AdEventReporter.reportSyncGuideConfig("failed", String.valueOf(code));
                return;
            }
            LocalLog.d("ConfigUpdateMgr onConfigUpdate");
            AdEventReporter.reportSyncGuideConfig("success", null);
            List autoUpdateInfos = DefaultGuideConfig.getGuideConfig().autoUpdateInfos;
            if (autoUpdateInfos == null || autoUpdateInfos.size() == 0) {
                LocalLog.d("ConfigUpdateMgr onConfigUpdate failed, no info");
                AdEventReporter.reportSyncGuideConfig("failed", "no info");
                return;
            }
            GuideConfigLoader.getInstance().setUpdateInfos(autoUpdateInfos);
        }
    };

    public static void init(Context context, StormAdOption option) {
        DefaultGuideConfig.context = context;
        adOption = option;

        ConfigUpdateHolder.ConfigUpdateParams<GuideConfigBean> params = new ConfigUpdateHolder.ConfigUpdateParams<GuideConfigBean>();
        // A check runs every 5 minutes (300000 ms) and an update every 30 minutes (1800000 ms);
        // the ad host serves as the service key.
        params.setCheckInterval(DateUtils.MINUTE_IN_MILLIS * 5);
        params.setUpdateInterval(DateUtils.MINUTE_IN_MILLIS * 30);
        params.setKey(option.adHost);
        params.setContext(context);
        params.setDownloader(new GuideHttpConfigDownload());
        params.setDataSource(configParser);
        params.setListener(configUpdateListener);
        // This service name must match the one getGuideConfig looks up.
        ConfigUpdateHolder.getInstance().getOrCreate("storm_guide_config_service", params).start();
        LocalLog.d("GuideConfigManager init success");
    }

    /**
     * Adapts parsing to the service: any exception thrown while parsing is printed and becomes a
     * null bean, and createDefault also yields null.
     */
    private static ConfigFactory<GuideConfigBean> configParser = new ConfigFactory<GuideConfigBean>() {


        @Override
        public GuideConfigBean createDefault() {
            return defaultConfig();
        }

        public GuideConfigBean defaultConfig() {
            return null;
        }

        @Override
        public GuideConfigBean parse(byte[] bytes) {
            return parseConfigBean(bytes);
        }

        public GuideConfigBean parseConfigBean(byte[] bytes) {
            LocalLog.d("GuideConfigBean parseConfigBean start");
            GuideConfigBean bean = null;
            try {
                bean = parseConfig(bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    };


    static class GuideHttpConfigDownload extends HttpDownloader {

        private GuideHttpConfigDownload() {
        }

        @Override
        public byte[] download(String url) {
            // The url argument is ignored; the request URL is always built from the stored context
            // and ad options.
            String reqUrl = UrlBuilder.buildConfigUrl(context, adOption, null);
            LocalLog.d("guide HttpConfigDownload requestUrl:" + reqUrl);
            return super.download(reqUrl);
        }
    }

    private static GuideConfigBean parseConfig(byte[] bytes) throws Exception {
        String contentJson;
        // The body is read as plain UTF-8 when no public key is set or when it is already valid
        // JSON. Otherwise it is decrypted with AES, using the MD5 of pubKey as the key and the MD5
        // of pubIv as the IV, or AesCipher.ZERO_IV when pubIv is empty.
        if (TextUtils.isEmpty(adOption.pubKey) || UrlBuilder.isValidJson(new String(bytes, "utf-8"))) {
            contentJson = new String(bytes, "utf-8");
        } else {
            byte[] key = Md5Utils.md5Bytes(adOption.pubKey);
            byte[] iv = TextUtils.isEmpty(adOption.pubIv) ? AesCipher.ZERO_IV : Md5Utils.md5Bytes(adOption.pubIv);
            byte[] decryptBytes = AesCipher.decrypt(bytes, key, iv);
            contentJson = new String(decryptBytes, "utf-8");
            LocalLog.d("GuideConfigBean parseConfig decrypt");
        }

        LocalLog.d("GuideConfigBean parseConfig content json:" + contentJson);
        if (TextUtils.isEmpty(contentJson)) {
            return null;
        }
        JSONObject json = new JSONObject(contentJson);
        int code = json.optInt("code");
        // Code 102 returns the config the service already holds, so that config stays in place.
        // Any other non-zero code yields null, and only code 0 builds a new bean from the JSON.
        if (code == 102) {
            LocalLog.d("GuideConfigBean parseConfig code == 102 not changed");
            return getGuideConfig();
        }
        if (code != 0) {
            return null;
        }
        return GuideConfigBean.create(json);
    }

    public static GuideConfigBean getGuideConfig() {
        // Returns null when init has not created the service.
        ConfigHolder holder = ConfigUpdateHolder.getInstance().getHolder("storm_guide_config_service");
        if (holder != null) {
            return (GuideConfigBean) holder.getConfig();
        }
        return null;
    }


}
