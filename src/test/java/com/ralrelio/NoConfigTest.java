package com.ralrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.BannerAdData;
import mobi.melvono.base.BannerAdListener;
import mobi.melvono.base.InterAdLoadListener;
import mobi.melvono.base.InterstitialAdData;
import mobi.melvono.base.NativeAdData;
import mobi.melvono.base.NativeAdLoadListener;

/** Before the SDK has a config: this class runs in a sandbox of its own, where nothing has started the SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "mobi.melvono.base")
public class NoConfigTest {

    @Test
    public void everyFormatAnswersNoConfigBeforeTheConfigArrives() {
        assertNull(AdConfigHolder.getConfig());
        final List<String> heard = new CopyOnWriteArrayList<>();
        assertFalse(RewardAdController.runAction(RuntimeEnvironment.getApplication(), "reward_main", new AdLoadListener() {
            @Override
            public void onLoad(String slotId) {
                heard.add("reward loaded");
            }

            @Override
            public void onError(String slotId, String message) {
                heard.add("reward " + message);
            }
        }, null, RewardAdEngine.ActionType.ACTION_LOAD));
        AdLoader2.loadInterstitial("inter_main", new InterAdLoadListener() {
            @Override
            public void onAdLoaded(String slotId, InterstitialAdData ad) {
                heard.add("interstitial loaded");
            }

            @Override
            public void onError(String slotId, String message) {
                heard.add("interstitial " + message);
            }

            @Override
            public void onAdClosed(String slotId) {
            }

            @Override
            public void onAdClicked(String slotId) {
            }
        });
        NativeAdLoader.loadAd("native_main", null, new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(String slotId, NativeAdData ad) {
                heard.add("native loaded");
            }

            @Override
            public void onError(String slotId, String message) {
                heard.add("native " + message);
            }

            @Override
            public void onAdClicked(String slotId) {
            }
        });
        BannerAdController.loadBanner("banner_main", new BannerAdListener() {
            @Override
            public void onAdLoaded(String slotId, BannerAdData ad) {
                heard.add("banner loaded");
            }

            @Override
            public void onError(String slotId, String message) {
                heard.add("banner " + message);
            }

            @Override
            public void onAdClosed(String slotId) {
            }

            @Override
            public void onAdClicked(String slotId) {
            }
        });
        assertEquals("[reward no config, interstitial no config, native no config, banner no config]", heard.toString());
    }
}
