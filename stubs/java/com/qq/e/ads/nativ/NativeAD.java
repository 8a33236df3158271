/*
 * Stand-in for the GDT (Tencent) ad SDK (com.qq.e; no registry serves it): only the members the adapters call. An ad
 * with a non-empty app id and position id is filled, else the error callback gets a "no ad" error; callbacks go to
 * the main looper.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAD {
    private final String appId;
    private final String posId;
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /** Answers with count ads whose texts and image URLs (on the stand-in server, port stub.port) come from the position id. */
    public void loadAD(final int count) {
        AdError.MAIN.post(new Runnable() {
            @Override
            public void run() {
                AdError error = AdError.check(appId, posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                List<NativeADDataRef> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new Ref());
                }
                listener.onADLoaded(ads);
            }
        });
    }

    /** An app's ad: a tap starts the app's download, whose status change the listener hears. */
    private class Ref implements NativeADDataRef {
        private final String base = "http://127.0.0.1:" + Integer.getInteger("stub.port", 80) + "/native/" + posId;
        private int status;

        @Override
        public void onExposured(View view) {
        }

        @Override
        public void onClicked(View view) {
            status = 4;
            final Ref ref = this;
            AdError.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onADStatusChanged(ref);
                }
            });
        }

        @Override
        public boolean isAPP() {
            return true;
        }

        @Override
        public int getAPPStatus() {
            return status;
        }

        @Override
        public int getProgress() {
            return 0;
        }

        @Override
        public String getTitle() {
            return "Title of " + posId;
        }

        @Override
        public String getDesc() {
            return "Description of " + posId;
        }

        @Override
        public String getIconUrl() {
            return base + "/icon.png";
        }

        @Override
        public String getImgUrl() {
            return base + "/image.png";
        }
    }

    public interface NativeAdListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeADDataRef> list);

        void onADStatusChanged(NativeADDataRef ref);

        void onADError(NativeADDataRef ref, AdError error);
    }
}
