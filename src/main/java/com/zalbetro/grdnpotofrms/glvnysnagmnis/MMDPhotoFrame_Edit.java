/*
 * Lets the user place one photo inside a chosen frame, stack text bitmaps on top of it, and save
 * the composed view as a JPEG. onCreate reads the frame index, shows one of two photo holders and
 * wires the buttons. A photo from the camera or gallery is scaled to 512 pixels wide into the
 * static scaled field, handed to MMDPhotoFrame_Crop with request code 25, and the cropped bitmap
 * is then shown in the holder. Text bitmaps come from MMDPhotoFrame_Text's static bmps list, and
 * textViews mirrors them. Saving takes a snapshot of layout_save, writes it, then opens
 * MMDPhotoFrame_ShareImage either directly or after the interstitial closes.
 */
package com.zalbetro.grdnpotofrms.glvnysnagmnis;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zalbetro.grdnpotofrms.glvnysnagmnis.font.MMDPhotoFrame_MultiTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MMDPhotoFrame_Edit extends Activity {
    int val;
    String photoName;
    public static Bitmap bitmapImage;
    MMDPhotoFrame_AdsManager adsManager = new MMDPhotoFrame_AdsManager();
    File file;
    ImageView inner_background_layout, multiTouchImage1, multiTouchImage2;
    RelativeLayout linear_layout1, text_layout, textadd, relativeLayout2, layout_save;
    /**
     * Index into MMDPhotoFrame_Frames.frames, so it must lie in 0..9 for the ten frames there; it
     * picks both the frame image and which photo holder is used.
     */
    private int position = 0;
    ImageView gallery_image, gallery_image1, frame_image, imageViewFrame;
    FrameLayout frameLayout;
    LinearLayout linearLayout;
    RelativeLayout hello_relative_screen, relative_layout3, relative_layout5, relative_sticker;
    LinearLayout inner_linear_layout1;
    int flag_save = 0, value = 0;
    int flag = 1;
    private ArrayList<View> textViews;
    /**
     * bitmap holds the full picked or cropped photo, scaled holds the 512-wide copy built for the
     * crop screen, and bitmap_save holds the last saved snapshot; all three are static and outlive
     * this activity.
     */
    public static Bitmap bitmap, scaled, bitmap_save;

    /**
     * Request code for the gallery picker. The camera and the text screen both use request code 2,
     * and the branches in onActivityResult tell those two apart by result code.
     */
    private int GALLERY = 0;
    private String photoPath = "";
    File picturesDir;
    Uri photoUri;

    private static final int PERMISSION_REQUEST_CODE = 200;
    Dialog cameraGalleryDialog;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    public static int camera_val, gallery_val;
    InterstitialAd mInterstitialAd,mInterstitialAd1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmdphoto_frame_edit);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        MobileAds.initialize(this, getResources().getString(R.string.appId));
        Admobfullpage1();

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        // Reads the value stored under the key positionValue, the same key MMDPhotoFrame_Frames
        // passes to sharedPreferenceAcepting along with the tapped grid index.
        position = adsManager.sharedPreferenceReturning(this, "positionValue");

        multiTouchImage1 = (ImageView) findViewById(R.id.canvas_view1);
        inner_background_layout = (ImageView) findViewById(R.id.inner_background_layout);
        multiTouchImage2 = (ImageView) findViewById(R.id.canvas_view2);


        // Frames 6 to 9 (frame_7 to frame_10) use the second inner layout and canvas_view2, and
        // every other index uses the first layout and canvas_view1. Only the holder chosen here
        // receives the photo and the touch listener.
        if (((position == 6) || (position == 7) || (position == 8) || (position == 9))) {
            relativeLayout2 = (RelativeLayout) findViewById(R.id.inner_linear_layout2);
            relativeLayout2.setVisibility(View.VISIBLE);
            multiTouchImage1 = (ImageView) findViewById(R.id.canvas_view2);

        } else {
            linear_layout1 = (RelativeLayout) findViewById(R.id.inner_linear_layout1);
            linear_layout1.setVisibility(View.VISIBLE);

            multiTouchImage1 = (ImageView) findViewById(R.id.canvas_view1);

        }

        textadd = (RelativeLayout) findViewById(R.id.textadd);
        // The sticker layer and textViews start empty on each create, while the static
        // MMDPhotoFrame_Text.bmps is not cleared here.
        textadd.removeAllViews();
        textViews = new ArrayList<View>();
        frameLayout = (FrameLayout) findViewById(R.id.fl1);

        linearLayout = (LinearLayout) findViewById(R.id.buttons_layout);
        layout_save = (RelativeLayout) findViewById(R.id.layout_save);

        inner_background_layout = (ImageView) findViewById(R.id.inner_background_layout);
        // Throws ArrayIndexOutOfBoundsException if the stored position is outside 0..9.
        inner_background_layout.setBackgroundResource(MMDPhotoFrame_Frames.frames[position]);
        multiTouchImage1.setOnTouchListener(new MMDPhotoFrame_MultiTouchListener());
        findViewById(R.id.addphoto).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoCameraGallery();
            }
        });


        findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent in = new Intent(getApplicationContext(), MMDPhotoFrame_Text.class);

                // Request code 2 is shared with the camera, so a text result is recognised by its
                // result code (1 or 3), not by this code.
                startActivityForResult(in, 2);
            }
        });

        findViewById(R.id.textremove).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                textremove();
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // camera_val and gallery_val are static and set to 1 when a picker hands back an
                // image, so a cancelled picker leaves them as they were. Nothing here resets them,
                // so they stay set for the rest of the process.
                if ((camera_val == 0) && (gallery_val == 0)) {

                    Toast.makeText(getApplicationContext(), "Please select image", Toast.LENGTH_SHORT).show();
                } else {
                    // save() writes the file before the ad shows. Both paths end on
                    // MMDPhotoFrame_ShareImage: directly, or from the ad's onAdClosed. If the
                    // file can't be written, save() shows a toast and neither opens.
                    if (!save()) return;

                    if (mInterstitialAd1.isLoaded()) {
                        mInterstitialAd1.show();
                    } else {
                        startActivity(new Intent(getApplicationContext(), MMDPhotoFrame_ShareImage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

                    }

                }


            }
        });


    }

    /**
     * Builds the interstitial shown on save and starts loading it. Its close handler requests the
     * next ad before opening the share screen, so a later save can show an ad again.
     */
    void Admobfullpage1() {
        MobileAds.initialize(this, getResources().getString(R.string.appId));
        mInterstitialAd1 = new InterstitialAd(this);
        mInterstitialAd1.setAdUnitId(getResources().getString(R.string.adMobInterstitial2));
        if (!mInterstitialAd1.isLoaded()) {
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mInterstitialAd1.loadAd(adRequest1);
        }
        mInterstitialAd1.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (!mInterstitialAd1.isLoaded()) {
                    AdRequest adRequest1 = new AdRequest.Builder().build();
                    mInterstitialAd1.loadAd(adRequest1);
                }
                Intent in = new Intent(getApplicationContext(), MMDPhotoFrame_ShareImage.class);
                startActivity(in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }

    /**
     * Shows a centred, cancelable sheet with camera and gallery icons. Both icons need the camera
     * and storage permissions. If either permission is missing, a tap only asks for them and
     * leaves the sheet open, so the user has to tap again after granting.
     */
    public void gotoCameraGallery() {
        View view1 = getLayoutInflater().inflate(R.layout.cameragallery, null);
        ImageView camera, gallery;
        camera = (ImageView) view1.findViewById(R.id.camera);
        gallery = (ImageView) view1.findViewById(R.id.gallery);
        cameraGalleryDialog = new Dialog(MMDPhotoFrame_Edit.this, R.style.MaterialDialogSheet);
        cameraGalleryDialog.setContentView(view1);
        cameraGalleryDialog.setCancelable(true);
        cameraGalleryDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cameraGalleryDialog.getWindow().setGravity(Gravity.CENTER);
        cameraGalleryDialog.show();

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission()) {
                    // The camera always writes to the fixed Pictures/Image.jpg, so each capture
                    // overwrites the last one. photoPath is read back in onActivityResult for
                    // request code 2.
                    photoName = "Image.jpg";
                    picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    photoPath = picturesDir.getAbsolutePath() + "/" + photoName;
                    file = new File(photoPath);
                    photoUri = Uri.fromFile(file);

                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the full-size photo to photoFile instead
                    // of returning a thumbnail, which is why the result handler reads the file
                    // rather than the intent data.
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(camera, 2);
                    cameraGalleryDialog.dismiss();
                } else {
                    requestPermission();
                }
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission()) {
                    Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(gallery, GALLERY);
                    cameraGalleryDialog.dismiss();
                } else {
                    requestPermission();
                }
            }
        });


    }

    /**
     * True only when CAMERA and WRITE_EXTERNAL_STORAGE are both granted, even for the gallery
     * path, which never uses the camera.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Results come back in the order they were requested: index 0 is the camera and index 1 is
     * storage. An empty array, as when the request is interrupted, does nothing. A denial of
     * either permission on API 23 and above offers the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean storageAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (!cameraAccepted || !storageAccepted) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            showSettingsDialog();

                        }
                    }
                }
                break;
        }
    }

    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("You need to allow the permissions.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }


    /**
     * Opens this app's system details page so the user can grant the permissions there. Request
     * code 101 is not checked by any request-code branch in onActivityResult.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


    /**
     * Takes a snapshot of layout_save, with the frame, photo and stickers, through its drawing
     * cache. createBitmap copies the cache, so the cache can be turned off right away while
     * bitmap_save keeps the image. The return value is whether the file was written.
     */
    public boolean save() {

        layout_save.setDrawingCacheEnabled(true);
        layout_save.buildDrawingCache(true);
        bitmap_save = Bitmap.createBitmap(layout_save.getDrawingCache());
        layout_save.setDrawingCacheEnabled(false);

        return myImage(bitmap_save);
    }

    /**
     * Writes a JPEG at quality 90 to <external storage>/<folder_name>/Image<millis>.jpg. The
     * millisecond stamp gives each save a new name, mkdir creates only the last folder level, and
     * the MediaStore insert makes galleries list the file. If the JPEG can't be written this shows
     * a toast and returns false, so the caller doesn't open the share screen; a failed insert
     * after the write is ignored.
     */
    private boolean myImage(Bitmap bitmap) {

        String file_path = Environment.getExternalStorageDirectory()
                .toString();
        file_path = file_path + "/" + adsManager.folder_name;
        File dir = new File(file_path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        String path = "Image" + System.currentTimeMillis() + ".jpg";
        file = new File(dir, path);
        boolean written = false;
        // try-with-resources closes the stream on every path, including when compress fails and
        // the IOException skips the rest of the block.
        try (FileOutputStream out = new FileOutputStream(file)) {

            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw new IOException();
            out.flush();
            written = true;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, file.lastModified());
            getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            getApplication().getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);
        } catch (Exception e) {
        }
        if (!written) Toast.makeText(getApplicationContext(), "Could not save image", Toast.LENGTH_SHORT).show();
        return written;
    }

    /**
     * Branches run in order and are not exclusive: text results (1 and 3) first, then RESULT_OK
     * from the gallery or camera, and finally the crop result for request 25.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 means the text screen added a bitmap. The newest entry, the last in bmps,
        // becomes a centred, draggable view on the sticker layer and is tracked in textViews for
        // textremove.
        if ((resultCode == 1) && MMDPhotoFrame_Text.bmps.size() > 0) {
            final ImageView imageview = new ImageView(this);

            int last = MMDPhotoFrame_Text.bmps.size() - 1;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageview.setLayoutParams(params);
            imageview.setMaxHeight(50);
            imageview.setMaxWidth(50);
            imageview.setImageBitmap(MMDPhotoFrame_Text.bmps.get(last));
            textadd.addView(imageview);

            textViews.add(imageview);

            imageview.setOnTouchListener(new MMDPhotoFrame_MultiTouchListener());
        }
        // Result code 3 reopens the text screen with request code 1, passing along the pos extra
        // as message.
        if ((resultCode == 3)) {
            String filePos = data.getStringExtra("pos");
            Intent pointIntent = new Intent(getApplicationContext(), MMDPhotoFrame_Text.class).putExtra("message", filePos);
            startActivityForResult(pointIntent, 1);
        }


        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY && data != null) {
                Uri uri = data.getData();
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    // gallery_val is set only after the bitmap loads, so a failed load leaves the
                    // save check unchanged.
                    gallery_val = 1;

                    // Scales to a fixed width of 512 and keeps the aspect ratio. For example,
                    // 1024x768 gives a ratio of 0.5 and a height of 384, and 300x400 gives a ratio
                    // of about 1.707 and a height of 682.67, truncated to 682.
                    double ratio = 512 / (double) bitmap.getWidth();
                    int targetHeight = (int) (bitmap.getHeight() * ratio);


                    scaled = Bitmap.createScaledBitmap(bitmap, 512, targetHeight, true);

                    Intent intent = new Intent(getApplicationContext(), MMDPhotoFrame_Crop.class);
                    startActivityForResult(intent, 25);


                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }
            // Camera result: the photo is read back from photoPath; if no file exists there,
            // nothing happens.
            if (requestCode == 2) {
                File imgFile = new File(photoPath);
                if (imgFile.exists()) {
                    camera_val = 1;
                    bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                    double ratio = 512 / (double) bitmap.getWidth();
                    int targetHeight = (int) (bitmap.getHeight() * ratio);


                    scaled = Bitmap.createScaledBitmap(bitmap, 512, targetHeight, true);
                    Intent intent = new Intent(getApplicationContext(), MMDPhotoFrame_Crop.class);
                    startActivityForResult(intent, 25);

                }
            }

        }
        // Checked whatever the result code, so a cancelled crop still shows whatever
        // MMDPhotoFrame_Crop.cropped holds, or the toast if it is null.
        if (requestCode == 25) {
            bitmap = MMDPhotoFrame_Crop.cropped;
            if (bitmap != null) {

                multiTouchImage1.setImageBitmap(bitmap);

            } else {
                Toast.makeText(this, "Bitmap Is Null", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Undoes the newest sticker: it hides the view with GONE, though the view stays in textadd,
     * then drops the last entry from textViews and from MMDPhotoFrame_Text.bmps. With no tracked
     * views it does nothing.
     */
    public void textremove() {


        if (textViews.size() > 0) {
            textViews.get(textViews.size() - 1).setVisibility(View.GONE);
            textViews.remove(textViews.size() - 1);

            MMDPhotoFrame_Text.bmps.remove(MMDPhotoFrame_Text.bmps.size() - 1);
        }


    }

    /**
     * Finishes this screen and brings the frame grid forward, with CLEAR_TOP and SINGLE_TOP so an
     * existing instance of it is reused.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MMDPhotoFrame_Frames.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
