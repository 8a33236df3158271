/*
 * Shows an interstitial ad: the creative full screen through the image loader, with a close icon at
 * the top right. Creating it fires the impression URLs; a tap on the creative reports onClicked and
 * opens the click URL; close or back reports onClosed and finishes. The listener is static, set
 * through setInterstitialAdListener before the activity starts.
 */
package ad.com.rewardsdk.activity;

import ad.com.rewardsdk.image.BitmapDecoder;
import ad.com.rewardsdk.image.BitmapDecoder.Icon;
import ad.com.rewardsdk.image.StringUtil;
import ad.com.rewardsdk.image.view.FullscreenImageView;
import ad.com.rewardsdk.jump.MarketJumper;
import ad.com.rewardsdk.listener.InterstitialAdListener;
import ad.com.rewardsdk.model.InterstitialAdData2;
import ad.com.rewardsdk.net.task.ClickTrackTask;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ReposalInterActivity extends Activity {

    /**
     * Static, so it is shared by every instance and outlives each one; a listener stays until
     * replaced, and a null listener makes click and close report nothing.
     */
    private static InterstitialAdListener interstitialAdListener;

    private InterstitialAdData2 interInfo;

    public static void setInterstitialAdListener(InterstitialAdListener listener) {
        interstitialAdListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which runs only at the end of this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When the "inter_info" extra is absent this is null, and the activity shows only the
        // black screen and the close icon, with no image or impressions.
        interInfo = (InterstitialAdData2) getIntent().getSerializableExtra("inter_info");

        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.BLACK);
        FullscreenImageView creativeView = new FullscreenImageView(this);
        creativeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(creativeView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        creativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onClicked();
                }
                // The click is reported even without a click URL; when a URL is present, it is
                // opened as it is through openUri, without following its redirects.
                if (interInfo != null && !StringUtil.isEmpty(interInfo.meta.clickUrl)) {
                    new MarketJumper(ReposalInterActivity.this, null, "jump_to_market", interInfo.meta.clickUrl, "", "", "unknown", "", null)
                            .openUri(getApplicationContext(), interInfo.meta.clickUrl);
                }
            }
        });

        // Converts 40 dp to pixels for the close icon. At density 2.0 that is 80 px, and the 12 dp
        // margin becomes 24 px; the cast truncates any fraction.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(size, size);
        closeParams.setMargins(margin, margin, margin, margin);
        // With only the right-edge rule, RelativeLayout places the icon at the top by default,
        // giving the top-right corner.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView closeButton = new ImageView(this);
        closeButton.setImageBitmap(BitmapDecoder.decodeIcon(Icon.close, this));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Added after the creative, so it is drawn on top of it and takes taps within its own
        // bounds.
        root.addView(closeButton, closeParams);
        setContentView(root);

        // The image and both impressions start only after the layout is set, and only for a
        // present ad.
        if (interInfo != null) {
            creativeView.showImage(interInfo.meta.pathUrl);
            // Each tracking URL gets its own GET; track skips any that is null or empty.
            track(interInfo.impressionOtherUrl);
            track(interInfo.impressionOwnUrl);
        }
    }

    private void track(String url) {
        if (!StringUtil.isEmpty(url)) {
            new ClickTrackTask(url).execute();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Shared by the close icon and back, so each route reports onClosed before finishing.
     */
    private void close() {
        if (interstitialAdListener != null) {
            interstitialAdListener.onClosed();
        }
        finish();
    }
}
