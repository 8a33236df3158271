/*
 * Makes a circular copy of a bitmap by drawing an oval mask and then painting the source with
 * SRC_IN, so only pixels under the oval survive.
 */
package ad.com.rewardsdk.image2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class CircleTransform {
    static Paint maskPaint = new Paint();

    static {
        maskPaint.setFilterBitmap(false);
    }

    static Bitmap createMask(int w, int h) {
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFCC44);

        // The oval is two pixels smaller than the bitmap and is drawn at offset 1, 1 below, which
        // leaves a one-pixel border on every side.
        canvas.drawOval(new RectF(0, 0, w - 2, h - 2), paint);

        return mask;
    }

    public static Bitmap toCircle(Bitmap source) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        Bitmap circle = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap mask = createMask(source.getWidth(), source.getHeight());
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(false);
        canvas.drawBitmap(mask, 1, 1, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        paint.setXfermode(null);

        // Only the mask is recycled here; the source stays the caller's to recycle.
        mask.recycle();

        return circle;
    }
}
