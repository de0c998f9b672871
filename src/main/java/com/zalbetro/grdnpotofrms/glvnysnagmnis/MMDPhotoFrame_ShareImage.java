/*
 * Displays the bitmap the editor last saved. When "share" is tapped, it finds the most recently
 * modified file in the save folder on external storage and sends it with ACTION_SEND as a JPEG.
 */
package com.zalbetro.grdnpotofrms.glvnysnagmnis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture just saved; "share" sends the newest file of the save folder.
 */
public class MMDPhotoFrame_ShareImage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmdphoto_frame_share_image);
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(MMDPhotoFrame_Edit.bitmap_save);

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listFiles gives null when the folder is missing or is not a directory, so both
                // null and empty end here.
                File[] files = new File(Environment.getExternalStorageDirectory(), MMDPhotoFrame_AdsManager.folder_name).listFiles();
                if (files == null || files.length == 0) {
                    return;
                }
                // Keeps the file with the greatest lastModified; on a tie, the one met first in
                // the unsorted listing wins.
                File newest = files[0];
                for (File file : files) {
                    if (file.lastModified() > newest.lastModified()) {
                        newest = file;
                    }
                }
                Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
                startActivity(share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(newest)));
            }
        });
    }
}
