/*
 * Remembers the URL last asked for and lets ImageLoader deliver bitmaps to this view. offerBitmap
 * refuses any bitmap whose URL is no longer the current one, so a late result for an older URL
 * cannot overwrite a newer image.
 */
package com.ralrelio;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

/** An ImageView that loads its image from a URL through ImageLoader. */
public class AdImageView extends ImageView implements ImageTarget {

    private String url;

    public AdImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void loadImageUrl(String imageUrl) {
        // Recorded even when empty, so a later offer for the previous URL is still refused.
        url = imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().load(this, imageUrl);
        }
    }

    @Override
    public void onLoadStart() {
        // Clears the previous image while the new one is loading.
        setImageDrawable(null);
    }

    @Override
    public void setBitmap(Bitmap bitmap, String imageUrl) {
        setImageBitmap(bitmap);
    }

    @Override
    public boolean offerBitmap(Bitmap bitmap, String imageUrl) {
        if (!TextUtils.equals(url, imageUrl)) {
            return false;
        }
        setImageBitmap(bitmap);
        return true;
    }
}
