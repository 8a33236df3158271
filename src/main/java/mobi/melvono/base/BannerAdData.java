/*
 * Base for a loaded banner ad: subclasses supply the slot id, the ad view and its teardown, and
 * addAdView mounts that view in a host container, filling it and centred.
 */
package mobi.melvono.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BannerAdData {

    public String unitId;
    public String platform;

    protected String slotId;

    public abstract String getSlotId();

    public abstract <T extends View> T getAdView();

    public void addAdView(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        // Clearing first leaves the ad view as the container's only child, so calling this again
        // on the same container replaces the banner instead of stacking views.
        viewGroup.removeAllViews();
        viewGroup.addView(getAdView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public abstract void destroyView();
}
