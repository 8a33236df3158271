package ad.com.rewardsdk.image.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * An image view that ImageManager fills: it takes only the bitmap of the url it last asked for.
 */
public class BaseImageView extends ImageView {

    protected String url;

    public BaseImageView(Context context) {
        super(context);
    }

    public void onLoadStarted() {
        setBackgroundColor(Color.BLACK);
    }

    /** @return true when the view took the bitmap, which then stays in the memory cache */
    public boolean onBitmapLoaded(Bitmap bitmap, String url) {
        if (url == null || !url.equals(this.url)) {
            return false;
        }
        showBitmap(bitmap, url);
        return true;
    }

    public void showBitmap(Bitmap bitmap, String url) {
        setImageBitmap(bitmap);
    }
}
