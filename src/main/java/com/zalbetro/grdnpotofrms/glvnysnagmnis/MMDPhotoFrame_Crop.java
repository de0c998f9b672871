/*
 * Lets the user mark a rectangle on the editor's scaled photo and cuts that part out. A touch is
 * mapped from view coordinates to photo pixels, and a drag updates mark and redraws it on a
 * private copy. "done" crops the unmarked source by mark and finishes with RESULT_OK, and the
 * editor then reads the static cropped.
 */
package com.zalbetro.grdnpotofrms.glvnysnagmnis;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Crop screen for MMDPhotoFrame_Edit.scaled: dragging a finger marks the rectangle to keep (the
 * whole photo until then) and "done" puts that part in cropped. Backing out leaves cropped null.
 */
public class MMDPhotoFrame_Crop extends Activity {
    public static Bitmap cropped;
    ImageView cropImage;
    Bitmap source, shown;
    Rect mark;
    int startX, startY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmdphoto_frame_crop);
        cropped = null;
        source = MMDPhotoFrame_Edit.scaled;
        mark = new Rect(0, 0, source.getWidth(), source.getHeight());
        cropImage = (ImageView) findViewById(R.id.crop_image);
        // Drawing goes on this mutable copy, so the red outline never reaches source, which is the
        // bitmap that gets cropped.
        shown = source.copy(Bitmap.Config.ARGB_8888, true);
        cropImage.setImageBitmap(shown);

        cropImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // View coordinates to photo pixels, through the matrix the ImageView draws with.
                float[] point = {event.getX(), event.getY()};
                Matrix inverse = new Matrix();
                cropImage.getImageMatrix().invert(inverse);
                inverse.mapPoints(point);
                // Clamping to 0..width and 0..height (not width-1) lets a rectangle reach the
                // photo's edge while createBitmap's bounds stay valid.
                int x = Math.max(0, Math.min(source.getWidth(), Math.round(point[0])));
                int y = Math.max(0, Math.min(source.getHeight(), Math.round(point[1])));
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = x;
                    startY = y;
                } else {
                    // Any action other than down, whether move or up, rebuilds the rectangle from
                    // the down point; min and max make a drag work in any direction, e.g. 500,250
                    // back to 300,100 gives Rect(300,100,500,250), 200 by 150.
                    Rect rect = new Rect(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
                    // A tap or a straight line gives zero width or height; it is ignored, so
                    // createBitmap never gets a zero size.
                    if (!rect.isEmpty()) {
                        mark = rect;
                        showMark();
                    }
                }
                return true;
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropped = Bitmap.createBitmap(source, mark.left, mark.top, mark.width(), mark.height());
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** Redraws the photo with the marked rectangle into the one copy the screen shows. */
    void showMark() {
        Canvas canvas = new Canvas(shown);
        // Painting the photo first erases the previous outline.
        canvas.drawBitmap(source, 0, 0, null);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.RED);
        canvas.drawRect(mark, paint);
        cropImage.invalidate();
    }
}
