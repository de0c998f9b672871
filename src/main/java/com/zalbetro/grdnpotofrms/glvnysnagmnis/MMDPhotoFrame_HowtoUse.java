/*
 * Intro screen with a native ad banner. Its start button opens MMDPhotoFrame_Category and its
 * privacy button opens MMDPhotoFrame_Privacy, both with CLEAR_TOP and SINGLE_TOP so an existing
 * instance is reused.
 */
package com.zalbetro.grdnpotofrms.glvnysnagmnis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.MobileAds;

public class MMDPhotoFrame_HowtoUse extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmdphoto_frame_howtouse);
        MobileAds.initialize(this, getResources().getString(R.string.appId));
        NativeBannerIntegrations app1 = new NativeBannerIntegrations();
        app1.nativeAdMobCalled(MMDPhotoFrame_HowtoUse.this, NativeBannerIntegrations.ad_Banner_unit_1, R.id.adView, R.layout.native_medium_banner, true);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(getApplicationContext(),MMDPhotoFrame_Category.class);
                startActivity(in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });


        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent in=new Intent(getApplicationContext(),MMDPhotoFrame_Privacy.class);
                startActivity(in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

    }

    /**
     * Back also leads to the category screen rather than only closing the app: this screen
     * finishes, then MMDPhotoFrame_Category is started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MMDPhotoFrame_Category.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
