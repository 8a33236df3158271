package ad.com.rewardsdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The player's icons, drawn as plain placeholders: a solid circle each with a word, red "OFF" for
 * muted, green "ON" for sound on, dark grey "CLOSE".
 */
public class BitmapDecoder {

    public enum Icon {
        mute, unMute, close
    }

    private static final int SIZE = 96;

    public static Bitmap decodeIcon(Icon icon, Context context) {
        int color;
        String word;
        switch (icon) {
            case mute:
                color = 0xFFC62828;
                word = "OFF";
                break;
            case unMute:
                color = 0xFF2E7D32;
                word = "ON";
                break;
            default:
                color = 0xFF424242;
                word = "CLOSE";
                break;
        }
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // as large as the circle allows: the word spans four fifths of it, at most 2/5 of its height
        paint.setTextSize(SIZE);
        paint.setTextSize(Math.min(SIZE * 0.4f, SIZE * SIZE * 0.8f / paint.measureText(word)));
        canvas.drawText(word, SIZE / 2f, SIZE / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        return bitmap;
    }
}
