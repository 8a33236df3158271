/*
 * Maps a dsp name string from the ad config to a concrete AdEngine by comparing it with the
 * toString() of each of thirteen DspType constants in turn. The first match wins, and the engine
 * receives the context and flow item as given. A name that matches none of them yields null, and
 * AdLoader2.tryFlow treats that as an unknown platform and moves on to the next flow entry.
 */
package com.ralrelio;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.DspType;

@LocalLogTag("InterstitialAdEngineFactory")
public class AdEngineFactory {
	public static AdEngine createEngine(Context context, String dspName,
			AdConfigBean.SequenceFlowItem item) {
		LocalLog.d("createAdEngine " + dspName);
		AdEngine engine = null;
		// The constant's string is on the left of equals, so a null dspName matches nothing
		// instead of throwing. Matching is case-sensitive.
		if (DspType.ADMOB_INTERSTITIAL.toString().equals(dspName)) {
			engine = new AdmobInterstitialAdEngine(context, item);
		} else if (DspType.FACEBOOK_INTERSTITIAL.toString().equals(dspName)) {
			engine = new FacebookInterstitialEngine(context, item);
		} else if (DspType.MOPUB_INTERSTITIAL.toString().equals(dspName)) {
			engine = new MoPubInterstitialAdEngine(context, item);
		} else if (DspType.VUNGLE_INTERSTITIAL.toString().equals(dspName)) {
			engine = new VungleInterstitialAdEngine(context, item);
		} else if (DspType.UNITY_INTERSTITIAL.toString().equals(dspName)) {
			engine = new UnityInterstitialEngine(context, item);
		} else if (DspType.IRONSOURCE_INTERSTITIAL.toString().equals(dspName)) {
			engine = new IronSourceInterstitialEngine(context, item);
		} else if (DspType.APPLOVIN_INTERSTITIAL.toString().equals(dspName)) {
			engine = new AppLovinInterstitialEngine(context, item);
		}else if (DspType.ADCOLONY_INTERSTITIAL.toString().equals(dspName)) {
			engine = new AdColonyInterstitialEngine(context, item);
		}else if (DspType.REPOSAL_INTERSTITIAL.toString().equals(dspName)) {
			engine = new ReposalInterstitialEngine(context, item);
		}else if (DspType.FYBER_INTERSTITIAL.toString().equals(dspName)) {
			engine = new FyberInterstitialAdEngine(context, item);
		}else if (DspType.TOUTIAO_INTERSTITIAL.toString().equals(dspName)) {
			engine = new ToutiaoInterstitialEngine(context, item);
		} else if (DspType.GUANGDIANTONG_INTERSTITIAL.toString().equals(dspName)) {
			engine = new GuangdiantongInterstitialEngine(context, item);
		} else if (DspType.BAIDU_INTERSTITIAL.toString().equals(dspName)) {
			engine = new BaiduInterstitialEngine(context, item);
		}
		// Still null when no branch matched.
		return engine;

	}
}
