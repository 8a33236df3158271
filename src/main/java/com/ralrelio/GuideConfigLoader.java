/*
 * Keeps one shared list of guide update infos and fills it from the network. loadBottomAd starts
 * two background downloads: the guide config answers the listener and merges its infos, while the
 * guide video config only merges. Each response is used as JSON when no pubKey is set or the body
 * is already valid JSON; otherwise it is AES-decrypted with MD5 digests of pubKey and pubIv.
 * Merges are posted to the main looper, so the list is changed only on the main thread.
 */
package com.ralrelio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;

import java.util.ArrayList;
import java.util.List;

import mobi.melvono.VideoXSDK;
import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.GuideConfigBean;
import mobi.melvono.base.StormAdOption;

import org.json.JSONObject;

public class GuideConfigLoader {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile GuideConfigLoader instance;
    private List<GuideConfigBean.UpdateInfo> updateInfos = new ArrayList<GuideConfigBean.UpdateInfo>();

    public static GuideConfigLoader getInstance() {
        if (instance == null) {
            synchronized (GuideConfigLoader.class) {
                if (instance == null) {
                    instance = new GuideConfigLoader();
                }
            }
        }
        return instance;
    }

    /**
     * An empty or null list is replaced with a copy of the input, and a non-empty one is appended
     * to and then deduplicated by UrlBuilder. The input must not be null, since both the ArrayList
     * copy constructor and addAll reject null.
     */
    public void setUpdateInfos(List<GuideConfigBean.UpdateInfo> infos) {
        if (updateInfos == null || updateInfos.isEmpty()) {
            updateInfos = new ArrayList<GuideConfigBean.UpdateInfo>(infos);
        } else {
            updateInfos.addAll(infos);
            updateInfos = UrlBuilder.dedupUpdateInfo(updateInfos);
        }
    }

    /**
     * This returns the field itself, and a later setUpdateInfos may replace it with a new list,
     * leaving a caller holding the old one.
     */
    public List<GuideConfigBean.UpdateInfo> getUpdateInfos() {
        return updateInfos;
    }


    /**
     * A missing context or no network answers synchronously on the caller's thread. After that,
     * errors arrive from the worker thread and success arrives from the main thread.
     */
    public static void loadBottomAd(final String slotId, final VideoXSDK.BottomAdListener listener) {
        Context context = ComponentHolder.getContext();
        if (context == null) {
            listener.onLoadError(slotId, "inner error");
            return;
        }

        boolean networkOk = UrlBuilder.isNetworkAvailable(context);

        if (!networkOk) {
            listener.onLoadError(slotId, "network error");
            return;
        }

        final StormAdOption adOption = AdConfigHolder.getAdOption();


        final String requestUrl = UrlBuilder.buildConfigUrl(context, adOption, null);
        LocalLog.d("GuideBean requestUrl " + requestUrl);

        final Thread requestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpDownloader downloader = new HttpDownloader();
                    byte[] content = downloader.download(requestUrl);
                    String jsonStr;
                    // Decryption is skipped when there is no key or the body already parses as
                    // JSON, so a server may send either plain or encrypted content.
                    if (TextUtils.isEmpty(adOption.pubKey) || UrlBuilder.isValidJson(new String(content, "utf-8"))) {
                        jsonStr = new String(content, "utf-8");
                    } else {
                        byte[] key = Md5Utils.md5Bytes(adOption.pubKey);
                        byte[] iv = AesCipher.ZERO_IV;
                        // The IV stays AesCipher.ZERO_IV unless pubIv is set, in which case its
                        // MD5 digest is used.
                        if (!TextUtils.isEmpty(adOption.pubIv)) {
                            iv = Md5Utils.md5Bytes(adOption.pubIv);
                        }
                        byte[] decrypted = AesCipher.decrypt(content, key, iv);
                        jsonStr = new String(decrypted, "utf-8");
                        LocalLog.d("GuideConfigBean handle parseConfig decrypt");
                    }
                    LocalLog.d("GuideConfigBean handle parseConfig content json:" + jsonStr);
                    if (TextUtils.isEmpty(jsonStr)) {
                        listener.onLoadError(slotId, "no fill");
                        return;
                    }

                    JSONObject result = new JSONObject(jsonStr);
                    // optInt yields 0 when "code" is absent. Code 102 discards the parsed bean in
                    // favour of DefaultGuideConfig.
                    final int code = result.optInt("code");

                    GuideConfigBean bean = GuideConfigBean.create(result);
                    if (code == 102) {
                        LocalLog.d("GuideConfigBean parseConfig code == 102 not changed");
                        bean = DefaultGuideConfig.getGuideConfig();
                    }

                    // Any response without update infos, including a null default for code 102, is
                    // answered as "no fill".
                    if (bean == null || bean.autoUpdateInfos == null || bean.autoUpdateInfos.isEmpty()) {
                        listener.onLoadError(slotId, "no fill");
                        return;
                    }

                    final GuideConfigBean loadedBean = bean;
                    // The merge and the success callback run together on the main thread, so the
                    // listener sees the list already updated.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            GuideConfigLoader.getInstance().setUpdateInfos(loadedBean.autoUpdateInfos);
                            listener.onLoadSuccess(slotId, loadedBean.autoUpdateInfos);
                        }
                    });

                } catch (Exception e) {
                    LocalLog.d("GuideConfigBean handle parseConfig " + e.getMessage());
                    // Download, decrypt and JSON failures all end as "parse error", delivered from
                    // the worker thread.
                    listener.onLoadError(slotId, "parse error");
                }
            }
        });
        requestThread.start();


        // The guide video config only joins the kept update infos; the listener has one answer, the guide config's.
        final String videoRequestUrl = UrlBuilder.buildVideoConfigUrl(context, adOption, null);
        LocalLog.d("GuideVideoBean requestUrl " + videoRequestUrl);

        // Failures on this path are only logged, so the listener never hears about the video
        // config.
        final Thread videoRequestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpDownloader downloader = new HttpDownloader();
                    byte[] content = downloader.download(videoRequestUrl);
                    String jsonStr;
                    if (TextUtils.isEmpty(adOption.pubKey) || UrlBuilder.isValidJson(new String(content, "utf-8"))) {
                        jsonStr = new String(content, "utf-8");
                    } else {
                        byte[] key = Md5Utils.md5Bytes(adOption.pubKey);
                        byte[] iv = AesCipher.ZERO_IV;
                        if (!TextUtils.isEmpty(adOption.pubIv)) {
                            iv = Md5Utils.md5Bytes(adOption.pubIv);
                        }
                        byte[] decrypted = AesCipher.decrypt(content, key, iv);
                        jsonStr = new String(decrypted, "utf-8");
                        LocalLog.d("GuideConfigBean handle parseConfig decrypt");
                    }
                    LocalLog.d("GuideConfigBean handle parseConfig content json:" + jsonStr);
                    if (TextUtils.isEmpty(jsonStr)) {
                        return;
                    }

                    JSONObject result = new JSONObject(jsonStr);
                    final int code = result.optInt("code");

                    GuideConfigBean bean = GuideConfigBean.create(result);
                    if (code == 102) {
                        LocalLog.d("GuideConfigBean parseConfig code == 102 not changed");
                        bean = DefaultGuideConfig.getGuideConfig();
                    }

                    if (bean == null || bean.autoUpdateInfos == null || bean.autoUpdateInfos.isEmpty()) {
                        return;
                    }

                    final GuideConfigBean loadedBean = bean;
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            GuideConfigLoader.getInstance().setUpdateInfos(loadedBean.autoUpdateInfos);
                        }
                    });

                } catch (Exception e) {
                    LocalLog.d("GuideConfigBean handle parseConfig " + e.getMessage());
                }
            }
        });
        videoRequestThread.start();
    }

    /**
     * A new Handler on the main looper queues the runnable, so it runs later even when the caller
     * is already on the main thread.
     */
    private static void runOnMainThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

}
