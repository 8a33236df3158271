/*
 * Abstract task that decodes one image through the subclass's decodeBitmap and crops it to a
 * circle when the url has circle=true. It posts the result to the handler as what 1000, with the
 * url in the bundle and the bitmap in obj, the same code that ImageLoader.handleMessage accepts.
 */
package com.ralrelio;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import ad.com.rewardsdk.image2.CircleTransform;

abstract public class ImageLoadTask implements Runnable {
    public String url;
    private Handler handler;
    private int state = 0;//0:not start 1:running 2:end
    private boolean cancelled;

    public boolean isFinished() {
        return state == 2;
    }

    public ImageLoadTask() {

    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public ImageLoadTask(Handler handler, String url) {
        this.url = url;
        this.handler = handler;
    }

    /**
     * Uri.parse needs a non-null url. After cropping, the source bitmap is recycled, so only the
     * cropped copy is used from then on.
     */
    private Bitmap makeCircle(Bitmap bitmap) {
        if (bitmap == null) return bitmap;

        boolean circle = "true".equals(Uri.parse(url).getQueryParameter("circle"));
        if (circle) {
            Bitmap cropped = CircleTransform.toCircle(bitmap);
            bitmap.recycle();
            return cropped;
        } else {
            return bitmap;
        }
    }


    @Override
    public void run() {
        if (cancelled) {
            state = 2;
            return;
        } else {
            state = 1;
        }
        Bitmap bitmap = null;
        try {

            bitmap = decodeBitmap(url);
            bitmap = makeCircle(bitmap);

        } catch (OutOfMemoryError e) {

            // An OutOfMemoryError leaves bitmap at its last assigned value, which is null if
            // decoding itself failed, so no message is sent.
            System.gc();
        }

        if (bitmap != null && !cancelled) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("url", url);
            msg.setData(data);
            msg.obj = bitmap;
            msg.what = 1000;
            // The handler must be set before run, through the constructor or setHandler.
            handler.sendMessage(msg);
        } else if (bitmap != null && cancelled) {
            bitmap.recycle();
        }

        state = 2;
    }

    abstract protected Bitmap decodeBitmap(String url);
}
