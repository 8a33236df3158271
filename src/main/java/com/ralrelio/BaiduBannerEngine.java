/*
 * Loads Baidu banners through a single AdView that is created when the engine is built, using
 * ComponentHolder.getNoDisplayActivity() and the flow item's unit id. Each loadAd wraps that same
 * view in a new BaiduBannerAdData, sets the view's listener and calls onLoaded right away.
 * onAdReady may call onLoaded again with the count raised to 2. Clicks, failures and closes go to
 * the caller's listener.
 */
package com.ralrelio;

import android.content.Context;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

import org.json.JSONObject;

@LocalLogTag("BaiduBannerAdEngine")
public class BaiduBannerEngine extends BannerAdEngine {

    private AdView adView;
    private BaiduBannerAdData bannerAd;

    public BaiduBannerEngine(Context context, AdConfigBean.SequenceFlowItem item) {
        super(context, item);
        // One view per engine, so every data object from this engine holds this same view.
        adView = new AdView(ComponentHolder.getNoDisplayActivity(), getFlowItem().getAdUnitId());
        // Calls a static theme setting on the Baidu SDK's AppActivity each time an engine is
        // built.
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
    }


    @Override
    protected DspType getDspType() {
        return DspType.BAIDU_BANNER;
    }

    @Override
    public void loadAd(final String slotId, final BannerAdListener2 listener) {

        LocalLog.d("start to load baidu banner!");
        // A new data object is made per call but wraps the engine's shared view.
        bannerAd = new BaiduBannerAdData(adView, slotId, getFlowItem().getAdUnitId());
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView readyView) {
                LocalLog.d("baidu banner onAdReady");
                if (readyView != null) {
                    // Raises the count from 1 to 2 before the same object is reported again.
                    bannerAd.setCount(2);
                    listener.onLoaded(bannerAd);
                }
            }


            @Override
            public void onAdShow(JSONObject info) {
                LocalLog.d("baidu banner onAdShow");
            }

            @Override
            public void onAdClick(JSONObject info) {
                LocalLog.d("baidu banner onAdClick");
                listener.onClicked();

            }

            @Override
            public void onAdFailed(String reason) {
                LocalLog.d("baidu banner onAdFailed");
                listener.onError(reason);

            }

            @Override
            public void onAdSwitch() {
                LocalLog.d("baidu banner onAdSwitch");

            }

            @Override
            public void onAdClose(JSONObject info) {
                LocalLog.d("baidu banner onAdClose");
                listener.onDismissed();

            }
        });

        // Reported right after the listener is set, before any SDK callback, while the count is
        // still 1.
        listener.onLoaded(bannerAd);
    }

}
