// Stand-in for the ads SDK (play-services-ads is not served here): it never fills.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
