package com.zalbetro.grdnpotofrms.glvnysnagmnis;

import android.content.Context;

/**
 * Shared helpers: ints kept in the "MyPref" preferences, and the folder that saved pictures go to.
 */
public class MMDPhotoFrame_AdsManager {
    public static String folder_name = "PhotoFrames";

    public void sharedPreferenceAcepting(Context context, String key, int value) {
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public int sharedPreferenceReturning(Context context, String key) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt(key, 0);
    }
}
