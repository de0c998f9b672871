// Stand-in for the ads SDK (play-services-ads is not served here): no listener is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
