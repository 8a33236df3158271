/*
 * Works as a BitmapTask: the constructor passes the handler and url to the base class and keeps
 * the context. decode then fetches the image through ImageDownloader with that context.
 */
package ad.com.rewardsdk.image.request;

import ad.com.rewardsdk.image2.BitmapTask;
import ad.com.rewardsdk.image2.ImageDownloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Downloads an image into the disk cache and decodes it.
 */
public class FileImageRequest extends BitmapTask {

    private Context context;

    public FileImageRequest(Handler handler, String url, Context context) {
        super(handler, url);
        this.context = context;
    }

    @Override
    protected Bitmap decode(String url) {
        return ImageDownloader.loadBitmap(context, url);
    }
}
