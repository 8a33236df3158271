package ad.com.rewardsdk.preload;

import ad.com.rewardsdk.image2.ImageManager;

import android.content.Context;

/**
 * Fetches a creative into the image disk cache ahead of its show, through image2.ImageManager.
 */
public class Preloader {

    private static Preloader instance;

    public static synchronized Preloader getInstance() {
        if (instance == null) {
            instance = new Preloader();
        }
        return instance;
    }

    public void preload(Context context, String url) {
        ImageManager.getInstance().preload(context, url);
    }
}
