package com.zalbetro.grdnpotofrms.glvnysnagmnis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Asks for a native ad and, when one arrives, shows it in a container of the calling screen.
 */
public class NativeBannerIntegrations {
    public static String ad_Banner_unit_1 = "ca-app-pub-3940256099942544/2247696110";
    public static String ad_Banner_unit_3 = "ca-app-pub-3940256099942544/2247696110";

    /**
     * Inflates layoutId into containerId with the ad's headline; showBody also fills in its body,
     * which only the medium layout has room for.
     */
    public void nativeAdMobCalled(final Activity activity, String unitId, final int containerId, final int layoutId, final boolean showBody) {
        new AdLoader.Builder(activity, unitId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                ViewGroup container = (ViewGroup) activity.findViewById(containerId);
                View view = activity.getLayoutInflater().inflate(layoutId, container, false);
                ((TextView) view.findViewById(R.id.ad_headline)).setText(ad.getHeadline());
                if (showBody) {
                    ((TextView) view.findViewById(R.id.ad_body)).setText(ad.getBody());
                }
                container.removeAllViews();
                container.addView(view);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
}
