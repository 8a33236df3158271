/*
 * Registers a periodic update service for the guide video config with ConfigUpdateHolder. init
 * stores the context and ad option in static fields that the parser and the downloader read later,
 * so it must run before any download or parse. After each successful update, the listener reads
 * the holder's current config and merges its update infos into GuideConfigLoader.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.ralrelio.ConfigUpdateHolder.ConfigUpdateListener;
import com.ralrelio.ConfigUpdateHolder.ConfigUpdateParams;

import mobi.melvono.base.GuideConfigBean;
import mobi.melvono.base.StormAdOption;

import org.json.JSONObject;

@LocalLogTag("GuideVideoConfigManager")
public class GuideVideoConfigManager {


    private static StormAdOption adOption;
    private static Context context;
    /**
     * A non-zero result code is reported as a failure with that code. Code 0 reads back the stored
     * config and merges its infos, reporting "no info" when the list is empty.
     */
    private static ConfigUpdateListener updateCallback = new ConfigUpdateListener() {
        @LocalLogTag("AdConfigManager")
        @Override
        public void onResult(int code, String message) {
            if (code != 0) {
                AdEventReporter.reportSyncGuideConfig("failed", String.valueOf(code));
                return;
            }

            LocalLog.d("ConfigUpdateMgr onConfigUpdate");
            AdEventReporter.reportSyncGuideConfig("success", null);
            GuideConfigBean bean = getConfig();
            if (bean.autoUpdateInfos == null || bean.autoUpdateInfos.size() == 0) {
                LocalLog.d("ConfigUpdateMgr onConfigUpdate failed, no info");
                AdEventReporter.reportSyncGuideConfig("failed", "no info");
                return;
            }
            GuideConfigLoader.getInstance().setUpdateInfos(bean.autoUpdateInfos);
        }
    };

    /**
     * Parse failures are printed and turned into null, and createDefault also yields null, so
     * there is no built-in fallback config.
     */
    private static ConfigFactory<GuideConfigBean> configParser = new ConfigFactory<GuideConfigBean>() {
        @Override
        public GuideConfigBean createDefault() {
            return createDefaultBean();
        }

        @Override
        public GuideConfigBean parse(byte[] json) {
            return parseConfigBean(json);
        }

        public GuideConfigBean parseConfigBean(byte[] config) {
            GuideConfigBean result = null;
            LocalLog.d("GuideConfigBean parseConfigBean start");
            try {
                result = parseConfig(config);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        public GuideConfigBean createDefaultBean() {
            return null;
        }
    };


    public static void init(Context ctx, StormAdOption option) {
        context = ctx;
        adOption = option;

        ConfigUpdateParams<GuideConfigBean> params = new ConfigUpdateParams<GuideConfigBean>();
        // The check interval is 300000 ms (5 minutes) and the update interval 1800000 ms (30
        // minutes). The key is the ad host.
        params.setCheckInterval(300000L);
        params.setUpdateInterval(1800000L);
        params.setKey(option.adHost);
        params.setContext(ctx);
        params.setDataSource(configParser);
        params.setDownloader(new HttpConfigDownloader());
        params.setListener(updateCallback);
        // getConfig looks the holder up by this same service name, so the two strings must stay
        // equal.
        ConfigUpdateHolder.getInstance().getOrCreate("storm_guide_video_config_service", params).start();
        LocalLog.d("GuideVideoConfigManager init success");
    }


    /**
     * Code 102 means unchanged and returns the config already held, code 0 builds a new bean from
     * the JSON, and any other code gives null.
     */
    private static GuideConfigBean parseConfig(byte[] config) throws Exception {
        String json;
        if (TextUtils.isEmpty(adOption.pubKey) || UrlBuilder.isValidJson(new String(config, "utf-8"))) {
            json = new String(config, "utf-8");
        } else {
            byte[] key = Md5Utils.md5Bytes(adOption.pubKey);
            byte[] iv = AesCipher.ZERO_IV;
            if (!TextUtils.isEmpty(adOption.pubIv)) {
                iv = Md5Utils.md5Bytes(adOption.pubIv);
            }
            byte[] decrypted = AesCipher.decrypt(config, key, iv);
            json = new String(decrypted, "utf-8");
            LocalLog.d("GuideConfigBean parseConfig decrypt");
        }
        LocalLog.d("GuideConfigBean parseConfig content json:" + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject result = new JSONObject(json);
        final int code = result.optInt("code");
        if (code == 102) {
            LocalLog.d("GuideConfigBean parseConfig code == 102 not changed");
            return getConfig();
        } else if (code == 0) {
            return GuideConfigBean.create(result);
        }
        return null;
    }


    public static GuideConfigBean getConfig() {
        ConfigHolder<GuideConfigBean> manager = ConfigUpdateHolder.getInstance().getHolder("storm_guide_video_config_service");
        if (manager != null) {
            return manager.getConfig();
        }
        return null;
    }


    /**
     * download ignores its url argument and builds the video config URL from the static context
     * and ad option set by init.
     */
    static class HttpConfigDownloader extends HttpDownloader {
        private HttpConfigDownloader() {
        }

        @Override
        public byte[] download(String url) {
            String requestUrl = UrlBuilder.buildVideoConfigUrl(context, adOption, null);
            LocalLog.d("guide video HttpConfigDownload requestUrl:" + requestUrl);
            return super.download(requestUrl);
        }
    }


}
