/*
 * Both showImage and loadImage record the url in the inherited field before asking ImageManager,
 * so onBitmapLoaded accepts only that url's bitmap; an empty url returns early and leaves the
 * previous url and image in place.
 */
package ad.com.rewardsdk.image.view;

import ad.com.rewardsdk.image.StringUtil;
import ad.com.rewardsdk.image2.ImageManager;

import android.content.Context;

/**
 * The full-screen end card or creative, loaded through image2.ImageManager.
 */
public class FullscreenImageView extends BaseImageView {

    public FullscreenImageView(Context context) {
        super(context);
    }

    public void showImage(String url) {
        loadImage(url);
    }

    public void loadImage(String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        this.url = url;
        ImageManager.getInstance().load(this, url);
    }
}
