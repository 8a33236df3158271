/*
 * Abstract base for one interstitial loader per ad network. It keeps the Context and the
 * sequence-flow config entry it was built for, and subclasses implement loadAd, reporting the load
 * result and later ad events back through AdListener2.
 */
package com.ralrelio;

import android.content.Context;

import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

 public abstract class AdEngine {
	 protected Context context;
	private AdConfigBean.SequenceFlowItem flowItem;

	public  AdEngine(Context context, AdConfigBean.SequenceFlowItem flowItem) {
		this.context = context;
		this.flowItem = flowItem;
	}
	 protected  Context getContext() {
		 return context;
	 }

	 protected AdConfigBean.SequenceFlowItem getFlowItem() {
		return flowItem;
	 }

	 public interface AdListener2 {
		void onError(String errorMessage);

		void onLoaded(InterstitialAdData ad);

		void onAdClosed();

		void onClicked();

		void onOpened();
	}

	public abstract void loadAd(String adunitId, AdListener2 listener);

	protected abstract DspType getDspType();
}
