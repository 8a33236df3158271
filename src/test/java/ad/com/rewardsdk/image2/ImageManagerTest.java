/*
 * Checks how FullscreenImageView gets an image. The first load fetches it from StubServer. A
 * repeat load is answered at once from the in-memory bitmap cache. Once that cache is emptied, the
 * image comes from disk with no new request. A second test fills a fresh MemoryBitmapCache past
 * its limit and checks that the first entry is dropped.
 */
package ad.com.rewardsdk.image2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import ad.com.rewardsdk.image.view.FullscreenImageView;

import android.content.Context;
import android.os.Environment;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;
import testutil.Await;

@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadDownloadsOnceThenServesFromMemoryAndFromDisk() throws Exception {
        // only with the storage mounted are downloaded images kept on disk
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = StubServer.get().baseUrl() + "reposal/media/endcard.png?images";
        // StubServer keeps hits from earlier tests, so the count is read first and the assertions
        // compare against before + 1 rather than 1.
        int before = StubServer.get().hits("/reposal/media/endcard.png").size();

        FullscreenImageView downloaded = new FullscreenImageView(context);
        downloaded.loadImage(url);
        Await.until(() -> downloaded.getDrawable() != null, 5_000);
        assertEquals(before + 1, StubServer.get().hits("/reposal/media/endcard.png").size());

        FullscreenImageView fromMemory = new FullscreenImageView(context);
        fromMemory.loadImage(url);
        // There is no Await here, so this asserts that a memory-cache hit sets the drawable within
        // loadImage itself.
        assertNotNull(fromMemory.getDrawable());

        MemoryBitmapCache.getInstance().evictAll();
        FullscreenImageView fromDisk = new FullscreenImageView(context);
        fromDisk.loadImage(url);
        Await.until(() -> fromDisk.getDrawable() != null, 5_000);
        // The count is still before + 1 after the memory cache was evicted, so the image came from
        // disk with no second request.
        assertEquals(before + 1, StubServer.get().hits("/reposal/media/endcard.png").size());
    }

    @Test
    public void memoryCacheEvictsTheOldestPastFourMegabytes() {
        MemoryBitmapCache cache = new MemoryBitmapCache();
        for (int i = 0; i < 5; i++) {
            // Each 512x512 ARGB_8888 bitmap holds 512 * 512 * 4 = 1,048,576 bytes, which is 1 MB.
            // Five of them make 5 MB, over the four megabytes of the test name, so b0 (inserted
            // first) should be gone while b4 stays.
            cache.cacheBitmap("b" + i, Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888));
        }
        assertNull(cache.getBitmap("b0"));
        assertNotNull(cache.getBitmap("b4"));
    }
}
