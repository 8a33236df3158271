package ad.com.rewardsdk.image.request;

import ad.com.rewardsdk.image2.BitmapTask;
import ad.com.rewardsdk.image2.ImageFiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Decodes an image already on disk: a cached download or a local path.
 */
public class ContextImageRequest extends BitmapTask {

    private Context context;

    public ContextImageRequest(Handler handler, String url, Context context) {
        super(handler, url);
        this.context = context;
    }

    @Override
    protected Bitmap decode(String url) {
        return ImageFiles.decodeCached(context, url);
    }
}
