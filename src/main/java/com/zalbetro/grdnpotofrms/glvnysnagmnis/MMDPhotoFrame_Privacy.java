package com.zalbetro.grdnpotofrms.glvnysnagmnis;

import android.app.Activity;
import android.os.Bundle;

/**
 * Privacy page: a short text on what the app does with pictures.
 */
public class MMDPhotoFrame_Privacy extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmdphoto_frame_privacy);
    }
}
