/*
 * A RelativeLayout slot for one native ad asset that hosts an inner view chosen per ad network: a
 * Facebook media or icon view, an Admob media or ad-choices view, or a plain AdImageView. Each
 * constructor adds a full-size inner RelativeLayout, and addChildView records the platform and
 * view type and creates the chosen view inside that layout. setImageUrl loads a URL only in the
 * plain image case; network views get no URL here.
 */
package mobi.melvono.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrelio.AdImageView;
import com.facebook.ads.AdIconView;
import com.google.android.gms.ads.formats.AdChoicesView;
import com.google.android.gms.ads.formats.MediaView;

public class VideoXNativeMediaView extends RelativeLayout {

    private com.facebook.ads.MediaView mFacebookMediaView;
    private MediaView mAdmobMediaView;
    private AdImageView mImageView;
    private AdIconView mAdIconView;
    private AdChoicesView mAdmobAdchoicesView;
    /**
     * Both are 0 until addChildView runs, and 0 equals PLATFORM_FACEBOOK.
     */
    private int mPlatformType, mViewType;
    private RelativeLayout mParentLayout = null;

    public VideoXNativeMediaView(Context context) {
        super(context);
        initParentLayout(context);
    }

    public VideoXNativeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParentLayout(context);
    }

    public VideoXNativeMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParentLayout(context);
    }

    private void initParentLayout(Context context) {
        // getContext() returns the context already passed to super, so it is the same as the
        // argument.
        mParentLayout = new RelativeLayout(getContext());
        LayoutParams parentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mParentLayout.setLayoutParams(parentParams);
        this.addView(mParentLayout, parentParams);
    }


    /**
     * Each call adds another view without removing earlier ones, so a second call on the same slot
     * stacks children; NativeAdViewController inflates a fresh layout per render, so each slot
     * gets one call.
     */
    public void addChildView(int platformType, int viewType) {
        mPlatformType = platformType;
        mViewType = viewType;
        // A Facebook or Admob platform with an unmatched view type creates nothing; for example
        // (PLATFORM_ADMOB, 2) leaves the slot empty, and every getter returns null.
        if (mPlatformType == NativeAdViewController.PLATFORM_FACEBOOK) {
            if (mViewType == 1) {
                initMediaView(mParentLayout);
            } else if (mViewType == 2) {
                initAdIconView(mParentLayout);
            }
        } else if (mPlatformType == NativeAdViewController.PLATFORM_ADMOB) {
            if (mViewType == 1) {
                initAdmobMediaView(mParentLayout);
            } else if (mViewType == 3) {
                initAdmobAdchoiceView(mParentLayout);
            }
        } else {
            initImageView(mParentLayout);
        }
    }

    private void initAdmobAdchoiceView(RelativeLayout relativeLayout) {
        mAdmobAdchoicesView = new AdChoicesView(relativeLayout.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mAdmobAdchoicesView.setLayoutParams(params);
        relativeLayout.addView(mAdmobAdchoicesView);
    }

    private void initAdmobMediaView(ViewGroup layout) {
        mAdmobMediaView = new MediaView(layout.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mAdmobMediaView.setLayoutParams(params);
        layout.addView(mAdmobMediaView, params);
    }

    private void initMediaView(ViewGroup layout) {
        mFacebookMediaView = new com.facebook.ads.MediaView(layout.getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        mFacebookMediaView.setLayoutParams(params);
        layout.addView(mFacebookMediaView, params);
    }

    private void initAdIconView(ViewGroup layout) {
        mAdIconView = new AdIconView(layout.getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        mAdIconView.setLayoutParams(params);
        layout.addView(mAdIconView, params);
    }

    private void initImageView(ViewGroup layout) {
        mImageView = new AdImageView(layout.getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        mImageView.setLayoutParams(params);
        layout.addView(mImageView, params);

    }


    public com.facebook.ads.MediaView getMediaView() {
        return mFacebookMediaView;
    }

    public MediaView getAdmobMediaView() {
        return mAdmobMediaView;
    }

    public AdChoicesView getAdmobAdchoicesView() {
        return mAdmobAdchoicesView;
    }

    public AdIconView getFbAdView() {
        return mAdIconView;
    }

    public ImageView getmImageView() {
        return mImageView;
    }


    public void setImageUrl(String imageUrl) {
        // Only platforms other than Facebook and Admob load the URL, into the AdImageView made by
        // addChildView; before addChildView the platform is 0, which counts as Facebook, so the
        // call does nothing.
        if (mPlatformType != NativeAdViewController.PLATFORM_FACEBOOK && mPlatformType != NativeAdViewController.PLATFORM_ADMOB) {
            mImageView.loadImageUrl(imageUrl);
        }
    }

}
