/*
 * Interstitial source for MoPub. Each loadAd builds a new MoPubInterstitial on the activity from
 * ComponentHolder for the flow item's unit id, attaches a listener and starts the load. Load
 * results and later display events (shown, clicked, dismissed) all go through the one AdListener2
 * passed to loadAd, so that listener hears about the ad after it is loaded too. Failures become a
 * category prefix followed directly by the MoPub error code's string.
 */
package com.ralrelio;

import android.app.Activity;
import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

/**
 * MoPub注册普通全屏广告实现
 */

@LocalLogTag("MoPubInterstitialAdEngine")
public class MoPubInterstitialAdEngine extends AdEngine {

    /**
     * 构造函数
     */

    public MoPubInterstitialAdEngine(Context context, AdConfigBean.SequenceFlowItem slotConfig) {
        super(context, slotConfig);
    }

    @Override
    protected DspType getDspType() {
        return DspType.MOPUB_INTERSTITIAL;
    }

    @Override
    public void loadAd(final String slotId, final AdEngine.AdListener2 listener) {

        // With no activity, loadAd fails at once through onError and makes no MoPub request.
        Activity context = ComponentHolder.getNoDisplayActivity();
        if (context == null) {
            listener.onError("load failed,");
            LocalLog.d("loadAd activity is null");
            return;
        }

        LocalLog.d("loadAd start");
        MoPubInterstitial interstitial = new MoPubInterstitial(context, getFlowItem().getAdUnitId());
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                LocalLog.d("MoPubInterstitialAdEngine loadAd listener onInterstitialLoaded");
                // A loaded but not-ready interstitial is reported as the error "not ready" instead
                // of being handed out as data.
                if (interstitial.isReady()) {
                    listener.onLoaded(new MoPubInterstitialAdData(interstitial, slotId, getFlowItem().getAdUnitId()));
                } else {
                    LocalLog.d("MoPubInterstitialAdEngine loadAd listener onInterstitialLoaded not ready");
                    listener.onError("not ready");
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode moPubErrorCode) {
                String adError;
                // The prefix is joined to the code's toString text with no separator. NO_FILL and
                // NETWORK_NO_FILL share the NO_FILL prefix, and any code not listed falls to the
                // UNSPECIFIED_ERROR branch.
                switch (moPubErrorCode) {
                    case NO_FILL:
                        //一般是三方广告无填充
                        adError = "NO_FILL" + moPubErrorCode.toString();
                        break;
                    case WARMUP:
                    case SERVER_ERROR:
                    case INTERNAL_ERROR:
                    case CANCELLED:
                    case ADAPTER_NOT_FOUND:
                    case ADAPTER_CONFIGURATION_ERROR:
                        //内部错误
                        adError = "INTERNAL_ERROR" + moPubErrorCode.toString();
                        break;
                    case NO_CONNECTION:
                    case NETWORK_TIMEOUT:
                    case NETWORK_INVALID_STATE:
                        //网路异常，请求失败
                        adError = "NETWORK_ERROR" + moPubErrorCode.toString();
                        break;
                    case NETWORK_NO_FILL:
                        //三方广告原生填充错误
                        adError = "NO_FILL" + moPubErrorCode.toString();
                        break;
                    case MRAID_LOAD_ERROR:
                    case VIDEO_CACHE_ERROR:
                    case VIDEO_DOWNLOAD_ERROR:
                    case VIDEO_NOT_AVAILABLE:
                    case VIDEO_PLAYBACK_ERROR:
                    case REWARDED_CURRENCIES_PARSING_ERROR:
                    case REWARD_NOT_SELECTED:
                        //媒体错误
                        adError = "MEDIATION_ERROR" + moPubErrorCode.toString();
                        break;
                    case UNSPECIFIED:
                    default:
                        //未知错误
                        adError = "UNSPECIFIED_ERROR" + moPubErrorCode.toString();
                        break;
                }

                LocalLog.d("MoPubInterstitialAdEngine loadAd listener onInterstitialFailed onError adError:" + adError);
                listener.onError(adError);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                LocalLog.d("MoPubInterstitialAdEngine loadAd listener onInterstitialShown");
                // The shown event is passed on as onOpened, and dismissal as onAdClosed below.
                listener.onOpened();
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                LocalLog.d("MoPubInterstitialAdEngine loadAd listener onInterstitialClicked");
                listener.onClicked();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                LocalLog.d("MoPubInterstitialAdEngine loadAd listener onInterstitialDismissed");
                listener.onAdClosed();
            }
        });
        // The listener is attached before load starts, so the loaded or failed callback reaches
        // it.
        interstitial.load();
    }
}
