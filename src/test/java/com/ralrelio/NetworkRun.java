package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.melvono.VideoXSDKTest;
import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.BannerAdData;
import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.BannerAdListener;
import mobi.melvono.base.InterAdLoadListener;
import mobi.melvono.base.InterstitialAdData;
import mobi.melvono.base.NativeAdData;
import mobi.melvono.base.NativeAdLoadListener;
import mobi.melvono.base.NoDisplayActivity;
import testutil.Await;

/** Runs the jobs of a network as an app does: the SDK's start, then loads and shows through the core's calls. */
abstract class NetworkRun {
    final List<String> heard = new CopyOnWriteArrayList<>();
    InterstitialAdData interstitial;
    NativeAdData nativeAd;
    BannerAdData banner;

    /** The SDK's start against the stand-in ad host (it starts the networks of dsp_info) and its blank activity. */
    void start() throws Exception {
        VideoXSDKTest.start();
        // the SDK started in an earlier test keeps that test's application; an app has only one
        ComponentHolder.init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(NoDisplayActivity.class).setup();
        Await.until(() -> true, 0);
    }

    final AdLoadListener load = new AdLoadListener() {
        @Override
        public void onLoad(String slotId) {
            heard.add("load " + slotId);
        }

        @Override
        public void onError(String slotId, String message) {
            heard.add("load error " + slotId);
        }
    };

    final AdShowListener show = new AdShowListener() {
        @Override
        public void onStart(String slotId) {
            heard.add("start " + slotId);
        }

        @Override
        public void onFinish(String slotId, boolean rewarded) {
            heard.add("finish " + slotId + " " + rewarded);
        }

        @Override
        public void onError(String slotId, String message) {
            heard.add("show error " + slotId + ": " + message);
        }
    };

    /** What the user does while a full-screen ad is up; the networks' stand-ins play it to the end by themselves. */
    void shown() {
    }

    /** Loads the slot's rewarded ad, checks it is ready, and shows it to the reward. */
    void rewarded(String slotId) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RewardAdController.runAction(context, slotId, load, null, RewardAdEngine.ActionType.ACTION_LOAD);
        Await.until(() -> heard.contains("load " + slotId), 10_000);
        assertTrue(RewardAdController.runAction(context, slotId, null, null, RewardAdEngine.ActionType.ACTION_ISREADY));
        heard.clear();
        RewardAdController.runAction(context, slotId, null, show, RewardAdEngine.ActionType.ACTION_SHOW);
        Await.until(() -> heard.contains("finish " + slotId + " true"), 5_000);
        assertEquals("[start " + slotId + ", finish " + slotId + " true]",
                heard.subList(heard.size() - 2, heard.size()).toString());
    }

    /** Loads the slot's interstitial and shows it until it is closed. */
    void interstitial(String slotId) throws Exception {
        AdLoader2.loadInterstitial(slotId, new InterAdLoadListener() {
            @Override
            public void onAdLoaded(String slot, InterstitialAdData ad) {
                interstitial = ad;
            }

            @Override
            public void onError(String slot, String message) {
                heard.add("error " + message);
            }

            @Override
            public void onAdClosed(String slot) {
                heard.add("closed " + slot);
            }

            @Override
            public void onAdClicked(String slot) {
                heard.add("clicked " + slot);
            }
        });
        Await.until(() -> interstitial != null, 10_000);
        assertEquals(slotId, interstitial.getSlotId());
        assertTrue(interstitial.isReady());
        interstitial.show();
        shown();
        Await.until(() -> heard.contains("closed " + slotId), 5_000);
    }

    NativeAdData nativeAd(String slotId) throws Exception {
        NativeAdLoader.loadAd(slotId, null, new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(String slot, NativeAdData ad) {
                nativeAd = ad;
            }

            @Override
            public void onError(String slot, String message) {
                heard.add("error " + message);
            }

            @Override
            public void onAdClicked(String slot) {
                heard.add("clicked " + slot);
            }
        });
        Await.until(() -> nativeAd != null, 5_000);
        return nativeAd;
    }

    BannerAdData banner(String slotId) throws Exception {
        BannerAdController.loadBanner(slotId, new BannerAdListener() {
            @Override
            public void onAdLoaded(String slot, BannerAdData ad) {
                banner = ad;
            }

            @Override
            public void onError(String slot, String message) {
                heard.add("error " + message);
            }

            @Override
            public void onAdClosed(String slot) {
                heard.add("closed " + slot);
            }

            @Override
            public void onAdClicked(String slot) {
                heard.add("clicked " + slot);
            }
        });
        Await.until(() -> banner != null, 5_000);
        assertNotNull(banner.getAdView());
        return banner;
    }
}
