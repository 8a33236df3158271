/*
 * Downloads an image over HTTP and returns it decoded at reduced size. The body is streamed to a
 * randomly named file in the image cache directory and decoded from there. The file is renamed to
 * the url's cache path only when decoding succeeds, and any leftover file is deleted. Without
 * mounted external storage the stream is decoded directly and nothing is cached. Every failure,
 * including a non-200 status, returns null.
 */
package ad.com.rewardsdk.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {
    public static Bitmap loadBitmap(Context context, final String url) {
        return downloadBitmap(context, url);
    }

    /**
     * skip keeps going until n bytes are skipped or the stream ends, and returns the count
     * actually skipped.
     */
    static class SkippingInputStream extends FilterInputStream {
        public SkippingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public long skip(long n) throws IOException {
            long m = 0L;
            while (m < n) {
                long skipped = in.skip(n - m);
                if (skipped == 0L) {
                    // Nothing skipped: read one byte to tell a stall from the end of the stream
                    if (read() < 0) {
                        return m;
                    }
                    // The byte read above counts as one skipped byte; for n = 3 on a stream that
                    // never skips, three single-byte reads occur.
                    skipped = 1L;
                }
                m += skipped;
            }
            return m;
        }
    }

    private static Bitmap downloadBitmap(Context context, final String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            int statusCode = 0;
            {
                conn.setConnectTimeout(20 * 1000);
                conn.setReadTimeout(20 * 1000);
                statusCode = conn.getResponseCode();
            }
            // Any status other than 200, redirects included, drops the connection and returns
            // null.
            if (statusCode != 200) {
                conn.disconnect();
                return null;
            }

            InputStream is = conn.getInputStream();
            Bitmap bitmap = null;
            long totalSize = conn.getContentLength();
            File file = null;
            FileOutputStream fos = null;
            try {
                /**
                 * External storage could be absent, decode bitmap
                 * from InputStream directly.
                 */
                if (ImageFiles.isStorageMounted() == false) {
                    bitmap = BitmapFactory.decodeStream(new SkippingInputStream(is));
                    return bitmap;
                }

                file = ImageFiles.randomFile(context);
                fos = new FileOutputStream(file);

                is = new BufferedInputStream(is, 8 * 1024);
                BufferedOutputStream bos = new BufferedOutputStream(fos, 8 * 1024);

                byte[] buffer = new byte[8 * 1024];
                int len;
                int progress = 0;
                while ((len = is.read(buffer)) > 0) {
                    bos.write(buffer, 0, len);
                    progress += len;
                    if (totalSize > 0) {
                        // Progress is a fraction, not a percentage: 4096 of 8192 bytes gives 0.5.
                        // An unknown length of -1 skips reporting.
                        final float progressPercentage = progress * 1.0f / totalSize;
                        ProgressTracker.getInstance().setProgress(url, progressPercentage);
                    }
                }
                bos.flush();
                fos.close();
                is.close();
                // Nulling the closed streams keeps the finally block from closing them a second
                // time.
                fos = null;
                is = null;

                bitmap = BitmapSampler.decodeScaled(file.getAbsolutePath());
                /**
                 * Bitmap could be decoded from file, move the
                 * file to its destiny.
                 */
                if (bitmap != null) {
                    // After a successful rename the temporary path no longer exists, so the delete
                    // in finally removes the file only when it was not moved.
                    file.renameTo(ImageFiles.fileFor(context, url));
                }
            } finally {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
                /**
                 * Remove the temporary file if it was not moved.
                 */
                if (file != null) {
                    file.delete();
                }
            }
            return bitmap;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}
