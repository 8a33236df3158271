/*
 * Checks SyncExpiryChecker: an unstamped key is expired and a fresh stamp is not. The stamp is
 * stored, so a new checker with the same name and key sees it, and a different key is stamped
 * separately.
 */
package com.ralrelio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncExpiryCheckerTest {

    @Test
    public void staleUntilStampedThenFreshWithinIntervalAndKeptAcrossInstances() {
        Context context = RuntimeEnvironment.getApplication();
        SyncExpiryChecker checker = new SyncExpiryChecker(context, "sync_test", "ad_config", 60_000L);
        assertTrue(checker.isExpired());
        checker.updateTimestamp();
        assertFalse(checker.isExpired());
        assertFalse(new SyncExpiryChecker(context, "sync_test", "ad_config", 60_000L).isExpired());
        assertTrue(new SyncExpiryChecker(context, "sync_test", "guide_config", 60_000L).isExpired());
        // With a negative interval, even the fresh stamp counts as expired.
        assertTrue(new SyncExpiryChecker(context, "sync_test", "ad_config", -1L).isExpired());
    }
}
