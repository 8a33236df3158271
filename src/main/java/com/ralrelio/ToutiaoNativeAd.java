/*
 * Adapts one Toutiao feed ad to the shared NativeAdData model. The text and image getters read the
 * feed ad, and render places the ad view into a container and registers it for clicks. Rendering
 * relies on setViewAndAdd from the base class. It registers the whole container as both the click
 * area and the creative area, with a listener that hands taps and the showing on to the loader. A
 * private helper can map app-download progress events onto a button label.
 */
package com.ralrelio;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.ArrayList;
import java.util.List;

import mobi.melvono.base.DspType;
import mobi.melvono.base.NativeAdData;
import mobi.melvono.base.NativeAdViewBinder;

@LocalLogTag("ToutiaoNativeAdData")
public class ToutiaoNativeAd extends NativeAdData {

    private TTFeedAd feedAd;
    private NativeAdEngine.NativeAdListener listener;


    /**
     * The view binder is kept for the base class's layout step, and the listener is the loader's.
     */
    public ToutiaoNativeAd(TTFeedAd feedAd, String slotId, String unitId, NativeAdViewBinder viewBinder,
                           NativeAdEngine.NativeAdListener listener) {
        this.feedAd = feedAd;
        this.listener = listener;
        this.unitId = unitId;
        platform = DspType.TOUTIAO_NATIVE.toString();
        this.slotId = slotId;
        nativeAdViewBinder = viewBinder;
    }

    @Override
    public int getRatingBar() {
        // Reports zero for the rating without consulting the feed ad.
        return 0;
    }

    @Override
    public boolean isCache() {
        // Instances never report themselves as cached.
        return false;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public void render(ViewGroup container) {
        // The base class fills the container first.
        setViewAndAdd(container);
        if (nativeAdViewController != null) {
            LocalLog.d("NativeAdViewBinder == null");
            nativeAdViewController.getCallToActionText();
        }
        // The container itself is the single click view and the single creative view, so a tap
        // anywhere in it counts for both lists.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(container);
        List<View> effectViews = new ArrayList<>();
        effectViews.add(container);
        feedAd.registerViewForInteraction(container, clickViews, effectViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null)
                    LocalLog.d("广告" + ad.getTitle() + "被点击");
                listener.onClicked();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null)
                    LocalLog.d("广告" + ad.getTitle() + "被创意按钮被点击");
                listener.onClicked();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null)
                    LocalLog.d("广告" + ad.getTitle() + "展示");
                listener.onOpened();
            }
        });
    }

    /**
     * Maps the SDK's download lifecycle onto labels in textView. The local isActive returns true,
     * so every event updates the label.
     */
    private void bindDownloadStatus(final TextView textView, TTFeedAd ad) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (!isActive()) {
                    return;
                }
                textView.setText("开始下载");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isActive()) {
                    return;
                }
                // A non-positive total would divide by zero, so progress shows 0. Otherwise it
                // shows an integer percentage; for example, 3,000,000 of 12,000,000 bytes gives
                // 25.
                if (totalBytes <= 0L) {
                    textView.setText("下载中 percent: 0");
                } else {
                    textView.setText("下载中 percent: " + (currBytes * 100 / totalBytes));
                }
            }


            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isActive()) {
                    return;
                }
                if (totalBytes <= 0L) {
                    textView.setText("下载暂停 percent: 0");
                } else {
                    textView.setText("下载暂停 percent: " + (currBytes * 100 / totalBytes));
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isActive()) {
                    return;
                }
                textView.setText("重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isActive()) {
                    return;
                }
                textView.setText("点击打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isActive()) {
                    return;
                }
                textView.setText("点击安装");
            }

            private boolean isActive() {
                return true;
            }
        });
    }

    @Override
    public String getTitle() {
        if (feedAd != null)  return feedAd.getTitle();
        return null;
    }

    @Override
    public String getSubTitle() {
        if (feedAd != null)  return feedAd.getDescription();
        return null;
    }

    @Override
    public String getCoverUrl() {
        // Uses the first entry of the feed ad's image list as the cover; a video creative may have none.
        if (feedAd != null && !feedAd.getImageList().isEmpty()) return feedAd.getImageList().get(0).getImageUrl();
       return null;
    }

    @Override
    public String getIconUrl() {
        if (feedAd != null)
        return feedAd.getIcon().getImageUrl();
        return null;
    }

    @Override
    public String getAdChoiceUrl() {
        // No ad-choice link is supplied, and an empty string is returned instead of null.
        return "";
    }

    @Override
    public String getCallToAction() {
        // The call-to-action label is fixed and does not come from the feed ad.
        return "install";
    }

}
