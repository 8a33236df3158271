/*
 * Stand-in for Google Mobile Ads' AdActivity (com.google.android.gms.ads), the activity of its full-screen ads: a plain
 * activity with one view; a tap on it is a tap on the interstitial shown last, which leaves the application.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class AdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View ad = new View(this);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAd.tapShown();
            }
        });
        setContentView(ad);
    }
}
