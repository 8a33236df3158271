/*
 * Base for a loaded native ad: subclasses expose its texts, image URLs and rating, and
 * setViewAndAdd turns them into a view. It builds a NativeAdViewController from the attached
 * binder, which inflates and fills the layout, and then places the result in the container.
 */
package mobi.melvono.base;

import android.view.View;
import android.view.ViewGroup;

import com.dotc.ll.LocalLog;

public abstract class NativeAdData {
    public String unitId;
    public String platform;
    protected String slotId;
    public NativeAdViewBinder nativeAdViewBinder;
    public NativeAdViewController nativeAdViewController;

    public abstract String getSlotId();
    public abstract String getTitle();
    public abstract String getSubTitle();
    public abstract String getCallToAction();
    public abstract String getCoverUrl();
    public abstract String getIconUrl();
    public abstract int getRatingBar();
    public abstract String getAdChoiceUrl();
    public abstract boolean isCache();
    public abstract void render(ViewGroup layout);

    public void setViewAndAdd(ViewGroup containerLayout) {
        if (containerLayout == null) {
            LocalLog.d("containerLayout == null");
            return;
        }

        // A binder must be assigned before this call; without one there is no layout id to
        // inflate, so nothing is rendered.
        if (nativeAdViewBinder == null) {
            LocalLog.d("nativeAdViewBinder == null,can't render view");
            return;
        }

        nativeAdViewController = new NativeAdViewController(containerLayout.getContext(), nativeAdViewBinder);
        View adView = nativeAdViewController.renderAdView(this, containerLayout);

        if (containerLayout.getChildCount() > 0) {
            containerLayout.removeAllViews();
        }
        // renderAdView already cleared the container, so a null view, for example from a failed
        // cast, leaves the container empty.
        if (adView != null) {
            LocalLog.d("adView != null");
            containerLayout.addView(adView);
        } else {
            LocalLog.d("adView == null");
        }
    }
}
