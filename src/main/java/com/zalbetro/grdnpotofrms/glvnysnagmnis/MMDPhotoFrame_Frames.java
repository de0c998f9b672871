/*
 * Shows the ten frame drawables in a grid and starts the editor for the one tapped. The tapped
 * grid index goes through adsManager under the key positionValue, and MMDPhotoFrame_Edit reads it
 * back under that key to pick frames[position] and its photo holder. The static frames array is
 * therefore shared with the editor, and its order decides which index each frame has. Back returns
 * to MMDPhotoFrame_Category.
 */
package com.zalbetro.grdnpotofrms.glvnysnagmnis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

public class MMDPhotoFrame_Frames extends Activity {
    GridView gridView;
    public GridViewAdapter gridViewAdapter;
    MMDPhotoFrame_AdsManager adsManager = new MMDPhotoFrame_AdsManager();
    /**
     * Order matters: the editor uses the index into this array, and indexes 6 to 9 (frame_7 to
     * frame_10) get its second layout. Adding or reordering entries changes which frames use that
     * layout.
     */
    public static int frames[] = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10};
    TextView heading;
    SharedPreferences pref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmdphoto_frame_frames);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        MobileAds.initialize(this, getResources().getString(R.string.appId));
        NativeBannerIntegrations app1 = new NativeBannerIntegrations();
        app1.nativeAdMobCalled(MMDPhotoFrame_Frames.this, NativeBannerIntegrations.ad_Banner_unit_3, R.id.adView, R.layout.native_small_banner, false);

        gridView = (GridView) findViewById(R.id.gridView);
        gridViewAdapter = new GridViewAdapter(this);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position is the grid index 0..9, the same index the adapter uses into frames, so
                // the editor shows exactly the tapped frame.
                adsManager.sharedPreferenceAcepting(MMDPhotoFrame_Frames.this,"positionValue",position);
                Intent in = new Intent(getApplicationContext(), MMDPhotoFrame_Edit.class);
                startActivity(in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }

    public class GridViewAdapter extends BaseAdapter {
        public GridViewAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return frames.length;
        }

        public Object getItem(int position) {
            return frames[position];
        }

        public long getItemId(int position) {
            return position;
        }

        LayoutInflater inflate = null;

        /**
         * Inflates a new cell on every call without reusing convertView, and sets the frame
         * drawable as the cell image's background.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            inflate = LayoutInflater.from(mContext);
            View view = inflate.inflate(R.layout.gridview, null);
            ImageView imageview = (ImageView) view.findViewById(R.id.imageView);

            imageview.setBackgroundResource(frames[position]);

            return view;
        }

        private Context mContext;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MMDPhotoFrame_Category.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
