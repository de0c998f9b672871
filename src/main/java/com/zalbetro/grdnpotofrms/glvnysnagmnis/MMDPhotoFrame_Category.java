/*
 * Shows the category screen and, when its frames entry is tapped, starts the frame grid activity.
 */
package com.zalbetro.grdnpotofrms.glvnysnagmnis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Category list; its one entry opens the frame grid.
 */
public class MMDPhotoFrame_Category extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmdphoto_frame_category);

        findViewById(R.id.category_frames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getApplicationContext(), MMDPhotoFrame_Frames.class);
                // CLEAR_TOP with SINGLE_TOP reuses a frame grid already in the back stack and
                // closes the screens above it, instead of stacking a second grid.
                startActivity(in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }
}
