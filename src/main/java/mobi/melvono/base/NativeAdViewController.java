/*
 * Inflates a native ad layout described by a NativeAdViewBinder, finds its child views and fills
 * them from a NativeAdData. renderAdView uses the ad's platform string to decide which inner view
 * each VideoXNativeMediaView slot hosts: a network media view, an icon view, an Admob ad-choices
 * view or a plain image. fillAdElementToView then sets texts, image URLs and rating, and the slot
 * is marked rendered with AdManager. The found views stay in fields so callers can reach them
 * through the getters after rendering.
 */
package mobi.melvono.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrelio.AdManager;
import com.dotc.ll.LocalLog;

public class NativeAdViewController {
    /**
     * Platform codes passed to VideoXNativeMediaView.addChildView; there they pair with a view
     * type to select which inner view is created.
     */
    public static final int PLATFORM_FACEBOOK = 0;
    public static final int PLATFORM_ADMOB = 1;
    public static final int PLATFORM_OTHER = 2;
    private Context mContext;
    private NativeAdViewBinder mNativeAdViewBinder;
    private View vNativeAdView;
    private VideoXNativeMediaView vCoverImage;
    private VideoXNativeMediaView vIconImage;
    private VideoXNativeMediaView vAdChoiceImage;
    private TextView vTitleText;
    private TextView vSubTitleText;
    private RatingBar vStarRatingBar;
    private TextView vCallToActionText;
    private View vInteractiveView;

    public NativeAdViewController(Context context, NativeAdViewBinder nativeAdViewBinder) {
        this.mContext = context;
        this.mNativeAdViewBinder = nativeAdViewBinder;

    }

    /**
     * Returns null when the data is null or a bound view has the wrong type; otherwise it returns
     * the filled view, not attached to viewGroup. viewGroup must be non-null: it is cleared first
     * and then serves only as the inflation parent for layout params.
     */
    public View renderAdView(NativeAdData nativeAdData, ViewGroup viewGroup) {
        if (nativeAdData == null) {
            LocalLog.d("nativeAdData == null");
            return null;
        }

        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        LocalLog.d("inflate view");
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // attachToRoot is false, so the caller must add the view itself, as setViewAndAdd does.
        View adView = layoutInflater.inflate(mNativeAdViewBinder.getLayoutId(), viewGroup, false);
        adView.setBackgroundColor(Color.GRAY);
        try {
            vNativeAdView = adView;
            // The media, icon and ad-choices slots are used without a null check, so the layout
            // must define all three; a slot of another type ends in the catch below.
            vCoverImage = (VideoXNativeMediaView) adView.findViewById(mNativeAdViewBinder.getMediaId());
            // Facebook gets its media view and Admob its media view, both as view type 1, and any
            // other platform gets a plain image view with type 0; platform must be non-null
            // because equals is called on it.
            if (nativeAdData.platform.equals(DspType.FACEBOOK_NATIVE.toString())) {
                vCoverImage.addChildView(PLATFORM_FACEBOOK, 1);
            } else if (nativeAdData.platform.equals(DspType.ADMOB_NATIVE.toString())) {
                vCoverImage.addChildView(PLATFORM_ADMOB, 1);
            } else {
                vCoverImage.addChildView(PLATFORM_OTHER, 0);
            }
            // Only Facebook gets a network icon view here; Admob and all other platforms get the
            // plain image view.
            vIconImage = (VideoXNativeMediaView) adView.findViewById(mNativeAdViewBinder.getIconImageId());
            if (nativeAdData.platform.equals(DspType.FACEBOOK_NATIVE.toString())) {
                vIconImage.addChildView(PLATFORM_FACEBOOK, 2);
            } else {
                vIconImage.addChildView(PLATFORM_OTHER, 0);
            }
            // Only Admob gets its own ad-choices view; Facebook and other platforms get a plain
            // image view in this slot.
            vAdChoiceImage = (VideoXNativeMediaView) adView.findViewById(mNativeAdViewBinder.getAdChoicesImageId());
            if (nativeAdData.platform.equals(DspType.ADMOB_NATIVE.toString())) {
                vAdChoiceImage.addChildView(PLATFORM_ADMOB, 3);
            } else {
                vAdChoiceImage.addChildView(PLATFORM_OTHER, 0);
            }
            vTitleText = (TextView) adView.findViewById(mNativeAdViewBinder.getTitleTextId());
            vSubTitleText = (TextView) adView.findViewById(mNativeAdViewBinder.getSubtitleTextId());
            vStarRatingBar = (RatingBar) adView.findViewById(mNativeAdViewBinder.getStarRatingBarId());
            vCallToActionText = (TextView) adView.findViewById(mNativeAdViewBinder.getCallToActionTextId());
            vInteractiveView = adView.findViewById(mNativeAdViewBinder.getInteractiveViewId());
        } catch (ClassCastException e) {
            LocalLog.d("ClassCastException" + e.getMessage());
            return null;
        }
        fillAdElementToView(nativeAdData);
        // The slot is marked rendered even when fillAdElementToView returned early because the
        // title was empty.
        AdManager.getInstance().markRendered(nativeAdData.getSlotId());
        LocalLog.d("adView finish");
        return adView;
    }

    private void fillAdElementToView(NativeAdData nativeAdData) {
        if (nativeAdData == null) {
            return;
        }

        // A null or empty title leaves every view unfilled.
        if (TextUtils.isEmpty(nativeAdData.getTitle())) {
            return;
        }

        vTitleText.setText(nativeAdData.getTitle());
        vSubTitleText.setText(nativeAdData.getSubTitle());

        // Only the call-to-action and rating views are allowed to be missing from the layout;
        // title and subtitle are used without a check.
        if (vCallToActionText != null) {
            vCallToActionText.setText(nativeAdData.getCallToAction());
        }

        // For Facebook and Admob slots setImageUrl does nothing, so only plain-image slots load
        // these URLs.
        vCoverImage.setImageUrl(nativeAdData.getCoverUrl());
        vIconImage.setImageUrl(nativeAdData.getIconUrl());
        vAdChoiceImage.setImageUrl(nativeAdData.getAdChoiceUrl());

        int starRank = nativeAdData.getRatingBar();
        // A negative rating leaves the bar untouched; otherwise the maximum is set to 5 before the
        // rating, so a value of 4 gives four of five.
        if (starRank >= 0 && vStarRatingBar != null) {
            vStarRatingBar.setMax(5);
            vStarRatingBar.setRating(starRank);
        }

    }

    public View getNativeAdView() {
        return vNativeAdView;
    }

    public VideoXNativeMediaView getCoverImage() {
        return vCoverImage;
    }

    public VideoXNativeMediaView getIconImage() {
        return vIconImage;
    }

    public VideoXNativeMediaView getAdChoiceImage() {
        return vAdChoiceImage;
    }

    public TextView getTitleText() {
        return vTitleText;
    }

    public TextView getSubTitleText() {
        return vSubTitleText;
    }

    public RatingBar getStarRatingBar() {
        return vStarRatingBar;
    }

    public TextView getCallToActionText() {
        return vCallToActionText;
    }

    public View getInteractiveView() {
        // Falls back to the call-to-action view when the layout has no interactive view, matching
        // the binder's fallback for the id.
        return vInteractiveView == null ? vCallToActionText : vInteractiveView;
    }
}
