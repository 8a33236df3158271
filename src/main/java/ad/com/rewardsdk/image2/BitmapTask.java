/*
 * Runnable base for image decoding jobs: a subclass supplies decode, and run may crop the result
 * to a circle and posts it to the handler. state lets a dispatcher tell a finished task from a
 * live one. A posted message carries the bitmap in obj, the url under the "url" key and what =
 * 1000.
 */
package ad.com.rewardsdk.image2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public abstract class BitmapTask implements Runnable {

    public String url;
    private Handler handler;

    private boolean cancelled;

    /*package*/ static final int STATE_NEW = 0;
    /*package*/ static final int STATE_RUNNING = 1;
    /*package*/ static final int STATE_READY = 2;
    private int state = STATE_NEW;

    public BitmapTask() {
    }

    public BitmapTask(Handler handler, String url) {
        this.url = url;
        this.handler = handler;
    }

    /**
     * Crops the bitmap to a circle when the url carries circle=true.
     */
    private Bitmap applyCircleCrop(Bitmap bitmap) {
        if (bitmap == null) {
            return bitmap;
        }
        Uri uri = Uri.parse(url);
        String isCircle = uri.getQueryParameter("circle");
        // Only the exact query value "true" crops, and the uncropped source is recycled because
        // the crop is a new bitmap.
        if ("true".equals(isCircle)) {
            Bitmap circle = CircleTransform.toCircle(bitmap);
            bitmap.recycle();
            return circle;
        }
        return bitmap;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected abstract Bitmap decode(String url);

    public boolean isDone() {
        return state == STATE_READY;
    }

    public void run() {

        // A task cancelled before it starts is marked done without decoding.
        if (cancelled) {
            state = STATE_READY;
            return;
        }

        state = STATE_RUNNING;

        Bitmap bitmap = null;
        try {
            bitmap = decode(url);
            bitmap = applyCircleCrop(bitmap);
        } catch (OutOfMemoryError error) {
            System.gc();
        }

        if (bitmap != null && !cancelled) {
            Message message = new Message();
            Bundle data = new Bundle();
            data.putString("url", url);
            message.setData(data);
            message.obj = bitmap;
            message.what = 1000;
            handler.sendMessage(message);
        } else if (bitmap != null && cancelled) {
            bitmap.recycle();
        }

        state = STATE_READY;
    }
}
