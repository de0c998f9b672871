package com.zalbetro.grdnpotofrms.glvnysnagmnis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Text screen. "Done" draws the typed text into a bitmap, adds it to bmps and returns result 1.
 * Choosing a typeface returns result 3 with its index as "pos"; the editor reopens this screen
 * with that index as "message", and the text is then drawn in that typeface.
 */
public class MMDPhotoFrame_Text extends Activity {
    public static ArrayList<Bitmap> bmps = new ArrayList<Bitmap>();
    /** In the order of the "fonts" array shown in the list. */
    static Typeface[] typefaces = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SERIF, Typeface.MONOSPACE};
    EditText editText;
    Typeface typeface = Typeface.DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmdphoto_frame_text);
        editText = (EditText) findViewById(R.id.edittext);
        String message = getIntent().getStringExtra("message");
        if (message != null) {
            typeface = typefaces[Integer.parseInt(message)];
        }
        editText.setTypeface(typeface);

        ((ListView) findViewById(R.id.fonts)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(3, new Intent().putExtra("pos", String.valueOf(position)));
                finish();
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (text.trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter text", Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTypeface(typeface);
                paint.setTextSize(60);
                paint.setColor(Color.BLACK);
                Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
                Bitmap bmp = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)), metrics.descent - metrics.ascent, Bitmap.Config.ARGB_8888);
                new Canvas(bmp).drawText(text, 0, -metrics.ascent, paint);
                bmps.add(bmp);
                setResult(1);
                finish();
            }
        });
    }
}
