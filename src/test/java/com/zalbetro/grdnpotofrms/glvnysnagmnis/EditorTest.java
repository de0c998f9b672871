/*
 * Drives the editor flow under Robolectric with native graphics: choosing a frame, getting a photo
 * from the gallery or camera, scaling and cropping it, adding and removing text overlays, touch
 * moves, saving and sharing. The helpers play the other screens by building their activities from
 * the intents the editor starts and feeding their result codes back with receiveResult, so every
 * step follows the order the app needs. Statics on MMDPhotoFrame_Edit and MMDPhotoFrame_Text
 * outlive each activity.
 */
package com.zalbetro.grdnpotofrms.glvnysnagmnis;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    @Before
    public void resetStatics() {
        // These statics would otherwise carry counters and overlay bitmaps from one test into the
        // next.
        MMDPhotoFrame_Edit.camera_val = MMDPhotoFrame_Edit.gallery_val = 0;
        MMDPhotoFrame_Text.bmps.clear();
    }

    /** Opens the editor as the frame grid does after a tap on the given frame. */
    private static MMDPhotoFrame_Edit openEditor(int frame) {
        // The grid is set up for real, so the editor gets the exact intent and stored frame index
        // that a tap produces.
        Activity frames = Robolectric.setupActivity(MMDPhotoFrame_Frames.class);
        ((GridView) frames.findViewById(R.id.gridView)).performItemClick(null, frame, frame);
        return Robolectric.buildActivity(MMDPhotoFrame_Edit.class, shadowOf(frames).getNextStartedActivity()).setup().get();
    }

    private static void choose(MMDPhotoFrame_Edit edit, int choice) {
        edit.findViewById(R.id.addphoto).performClick();
        // The chooser dialog is the latest one shown, so the option is clicked inside it by view
        // id.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    /** Takes an 800x600 photo, green on the left and blue on the right; returns the crop intent. */
    private static Intent takePhoto(MMDPhotoFrame_Edit edit) throws Exception {
        // Without both grants the camera option asks for permissions instead of starting the
        // capture, as deniedPermissionsOfferAppSettings checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        choose(edit, R.id.camera);
        Intent capture = shadowOf(edit).getNextStartedActivity();
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Image.jpg");
        // The capture must target Pictures/Image.jpg; the test writes the JPEG to that path itself
        // before reporting RESULT_OK, since no camera app runs.
        assertEquals(Uri.fromFile(picture), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(photo);
        // The clip limits the green fill to x 0..399, so after scaling to 512 wide the green-blue
        // border sits at x 256.
        canvas.clipRect(0, 0, 400, 600);
        canvas.drawColor(Color.GREEN);
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // A capture result carries no data; after it the next started activity must be the crop
        // screen, and that intent is returned.
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        return shadowOf(edit).getNextStartedActivity();
    }

    /** Crops on the crop screen, dragging between two photo pixels if given. */
    private static void crop(MMDPhotoFrame_Edit edit, Intent cropIntent, float... dragInPhoto) {
        Activity crop = Robolectric.buildActivity(MMDPhotoFrame_Crop.class, cropIntent).setup().get();
        ImageView image = (ImageView) crop.findViewById(R.id.crop_image);
        if (dragInPhoto.length > 0) {
            // mapPoints turns photo pixels into view coordinates in place, the reverse of the crop
            // screen's touch mapping, so the drag lands on the given pixels.
            image.getImageMatrix().mapPoints(dragInPhoto);
            image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, dragInPhoto[0], dragInPhoto[1]));
            // Only down and up are sent; the crop screen treats up like a move and builds the
            // rectangle from it.
            image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, dragInPhoto[2], dragInPhoto[3]));
        }
        crop.findViewById(R.id.done).performClick();
        assertTrue(crop.isFinishing());
        // The code the crop screen set is forwarded, so the editor handles what that screen
        // actually did.
        shadowOf(edit).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
    }

    /** Types the text on the text screen that the intent opens, and hands its result back. */
    private static Activity typeText(MMDPhotoFrame_Edit edit, Intent textIntent, String text) {
        Activity screen = Robolectric.buildActivity(MMDPhotoFrame_Text.class, textIntent).setup().get();
        ((EditText) screen.findViewById(R.id.edittext)).setText(text);
        // Done finishes only for non-blank text; otherwise the screen stays open and its code
        // stays RESULT_CANCELED.
        screen.findViewById(R.id.done).performClick();
        shadowOf(edit).receiveResult(textIntent, shadowOf(screen).getResultCode(), null);
        return screen;
    }

    private static Intent textScreen(MMDPhotoFrame_Edit edit) {
        edit.findViewById(R.id.text).performClick();
        return shadowOf(edit).getNextStartedActivity();
    }

    private static MotionEvent touch(int action, float... xy) {
        // xy holds one x,y pair per pointer, and pointer ids run 0, 1, ... in that order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times are zero, and pressure and size are one; the action is used as given, so callers
        // encode a pointer index themselves.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Colours match within what JPEG loses. */
    private static void assertColor(int expected, int actual) {
        // A summed channel difference under 30 allows for JPEG noise yet still separates green,
        // blue and the red frame colour, which differ by hundreds.
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual)) + Math.abs(Color.blue(expected) - Color.blue(actual)) < 30);
    }

    private static Bitmap shown(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    @Test
    public void editorShowsChosenFrameAndItsInnerLayout() {
        // Frame 2 uses the first inner layout and frame 8 the second; the corner of the frame
        // bitmap must show the frame's colour.
        MMDPhotoFrame_Edit edit = openEditor(2);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.inner_linear_layout1).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.inner_linear_layout2).getVisibility());
        Bitmap frame = ((BitmapDrawable) edit.findViewById(R.id.inner_background_layout).getBackground()).getBitmap();
        assertEquals(Color.rgb(220, 200, 40), frame.getPixel(0, 0));

        edit = openEditor(8);
        assertEquals(View.GONE, edit.findViewById(R.id.inner_linear_layout1).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.inner_linear_layout2).getVisibility());
    }

    @Test
    public void galleryPhotoIsScaledCroppedAndShown() {
        MMDPhotoFrame_Edit edit = openEditor(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        choose(edit, R.id.gallery);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Robolectric's MediaStore hands back a blank 100x100 bitmap for any content Uri.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent cropIntent = shadowOf(edit).getNextStartedActivity();
        assertEquals(MMDPhotoFrame_Crop.class.getName(), cropIntent.getComponent().getClassName());
        // The 100x100 picture comes back as 512x512, so the longer side is set to 512 even when
        // that enlarges the picture.
        assertEquals(512, MMDPhotoFrame_Edit.scaled.getWidth());
        assertEquals(512, MMDPhotoFrame_Edit.scaled.getHeight());
        crop(edit, cropIntent);
        // assertSame checks that the view holds the very bitmap the crop screen produced.
        assertSame(MMDPhotoFrame_Crop.cropped, shown(edit.findViewById(R.id.canvas_view1)));
    }

    @Test
    public void cameraPhotoIsScaledCroppedAndShown() throws Exception {
        MMDPhotoFrame_Edit edit = openEditor(7);
        Intent cropIntent = takePhoto(edit);
        assertEquals(512, MMDPhotoFrame_Edit.scaled.getWidth());
        // The 800x600 photo keeps its 4:3 shape: the factor is 512/800 = 0.64, and 600 x 0.64 =
        // 384.
        assertEquals(384, MMDPhotoFrame_Edit.scaled.getHeight());
        crop(edit, cropIntent);
        // Frame 7 shows the photo in canvas_view2 rather than canvas_view1.
        assertSame(MMDPhotoFrame_Crop.cropped, shown(edit.findViewById(R.id.canvas_view2)));
    }

    @Test
    public void deniedPermissionsOfferAppSettings() {
        MMDPhotoFrame_Edit edit = openEditor(0);
        choose(edit, R.id.camera);
        // With no grants the editor requests CAMERA first and starts no capture.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(edit).getNextStartedActivity().getAction());
        assertEquals(CAMERA, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);

        // Request code 200 with the storage grant refused (-1) must bring up a dialog whose
        // positive button opens this app's settings page.
        edit.onRequestPermissionsResult(200, new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, new int[]{0, -1});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(edit).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + edit.getPackageName(), settings.getDataString());
    }

    @Test
    public void cropKeepsDraggedRectangleAndBackingOutKeepsNone() throws Exception {
        MMDPhotoFrame_Edit edit = openEditor(0);
        // In the 512x384 scaled photo, dragging from 300,100 to 500,250 keeps a 200x150 part; its
        // pixel 100,75 is scaled pixel 400,175, right of the border at 256, so it is blue.
        crop(edit, takePhoto(edit), 300, 100, 500, 250);
        Bitmap cropped = MMDPhotoFrame_Crop.cropped;
        // The tolerance of 2 covers rounding in the round trip through the image matrix.
        assertEquals(200, cropped.getWidth(), 2);
        assertEquals(150, cropped.getHeight(), 2);
        assertColor(Color.BLUE, cropped.getPixel(100, 75));

        Intent cropIntent = takePhoto(edit);
        // onBackPressed sets no result, so the editor is handed RESULT_CANCELED here.
        Robolectric.buildActivity(MMDPhotoFrame_Crop.class, cropIntent).setup().get().onBackPressed();
        shadowOf(edit).receiveResult(cropIntent, Activity.RESULT_CANCELED, null);
        assertNull(MMDPhotoFrame_Crop.cropped);
        assertEquals("Bitmap Is Null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoMovesWithOneFingerAndScalesWithTwo() {
        View photo = openEditor(0).findViewById(R.id.canvas_view1);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 40));
        // At scale 1, moving the finger from 10,10 to 30,40 translates the view by exactly 20,30.
        assertEquals(20, photo.getTranslationX(), 0.01);
        assertEquals(30, photo.getTranslationY(), 0.01);

        // A second pointer at index 1 goes down 100 apart and then moves to 200 apart, so the
        // scale goes from 1 to 1 x 200 / 100 = 2.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 10, 110, 10));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 10, 210, 10));
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(2, photo.getScaleY(), 0.01);
    }

    @Test
    public void typedTextBecomesMovableOverlayAndEmptyTextAddsNone() {
        MMDPhotoFrame_Edit edit = openEditor(0);
        typeText(edit, textScreen(edit), "Hello");
        ViewGroup overlays = (ViewGroup) edit.findViewById(R.id.textadd);
        View overlay = overlays.getChildAt(0);
        assertSame(MMDPhotoFrame_Text.bmps.get(0), shown(overlay));
        // Overlays drag the same way: a 7 pixel move at scale 1 shifts the overlay by 7.
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 7, 0));
        assertEquals(7, overlay.getTranslationX(), 0.01);

        // Blank text is refused on the text screen itself, so no overlay is added.
        assertTrue(!typeText(edit, textScreen(edit), " ").isFinishing());
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertEquals(1, overlays.getChildCount());
    }

    @Test
    public void chosenTypefaceReopensTextScreenThatDrawsInIt() {
        MMDPhotoFrame_Edit edit = openEditor(0);
        Intent first = textScreen(edit);
        Activity screen = typeText(edit, first, "iiii");
        ((ListView) screen.findViewById(R.id.fonts)).performItemClick(null, 3, 3);
        shadowOf(edit).receiveResult(first, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Intent reopened = shadowOf(edit).getNextStartedActivity();
        assertEquals("3", reopened.getStringExtra("message"));
        typeText(edit, reopened, "iiii");
        // In monospace each i is as wide as any letter, so four of them must come out more than 20
        // pixels wider than in the default face.
        assertTrue(MMDPhotoFrame_Text.bmps.get(1).getWidth() > MMDPhotoFrame_Text.bmps.get(0).getWidth() + 20);
    }

    @Test
    public void removeDropsNewestOverlayAndDoesNothingWithNone() {
        MMDPhotoFrame_Edit edit = openEditor(0);
        typeText(edit, textScreen(edit), "one");
        typeText(edit, textScreen(edit), "two");
        ViewGroup overlays = (ViewGroup) edit.findViewById(R.id.textadd);
        // Remove hides the newest overlay and drops its bitmap from bmps; the third press, with
        // nothing left, must change nothing.
        edit.findViewById(R.id.textremove).performClick();
        assertEquals(View.VISIBLE, overlays.getChildAt(0).getVisibility());
        assertEquals(View.GONE, overlays.getChildAt(1).getVisibility());
        assertEquals(1, MMDPhotoFrame_Text.bmps.size());
        edit.findViewById(R.id.textremove).performClick();
        edit.findViewById(R.id.textremove).performClick();
        assertEquals(View.GONE, overlays.getChildAt(0).getVisibility());
        assertEquals(0, MMDPhotoFrame_Text.bmps.size());
    }

    @Test
    public void saveNeedsPhotoThenWritesComposedJpegListedInMediaStore() throws Exception {
        MMDPhotoFrame_Edit edit = openEditor(0);
        edit.findViewById(R.id.save).performClick();
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        crop(edit, takePhoto(edit));
        File folder = new File(Environment.getExternalStorageDirectory(), MMDPhotoFrame_AdsManager.folder_name);
        // A plain file where the folder belongs makes the save fail; the editor must toast and
        // start nothing.
        assertTrue(folder.createNewFile());
        edit.findViewById(R.id.save).performClick();
        assertEquals("Could not save image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        assertTrue(folder.delete());
        edit.findViewById(R.id.save).performClick();
        assertEquals(folder, edit.file.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(edit.file.getPath());
        // Pixel 5,5 lies in the frame border, coloured 200,40,40, while x 100 and x 220 at
        // mid-height fall in the photo's green and blue halves.
        assertColor(Color.rgb(200, 40, 40), saved.getPixel(5, 5));
        assertColor(Color.GREEN, saved.getPixel(100, saved.getHeight() / 2));
        assertColor(Color.BLUE, saved.getPixel(220, saved.getHeight() / 2));
        // The first insert into the content resolver must carry the file path in the DATA column,
        // so the picture is listed in the media store.
        assertEquals(edit.file.getPath(), shadowOf(edit.getApplication().getContentResolver()).getInsertStatements().get(0).getContentValues().get(MediaStore.Images.Media.DATA));
        assertEquals(MMDPhotoFrame_ShareImage.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareShowsSavedPictureAndSendsNewestFile() throws Exception {
        MMDPhotoFrame_Edit edit = openEditor(0);
        crop(edit, takePhoto(edit));
        edit.findViewById(R.id.save).performClick();
        File older = edit.file;
        // File times may be kept in whole seconds, so the pause makes the second file strictly
        // newer; assertNotEquals also shows that each save gets its own name.
        Thread.sleep(1100);
        edit.findViewById(R.id.save).performClick();
        assertNotEquals(older, edit.file);

        Activity share = Robolectric.buildActivity(MMDPhotoFrame_ShareImage.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        assertSame(MMDPhotoFrame_Edit.bitmap_save, shown(share.findViewById(R.id.share_image)));
        share.findViewById(R.id.share).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The sent Uri must point to the second save, which shows the newest file is chosen.
        assertEquals(Uri.fromFile(edit.file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
