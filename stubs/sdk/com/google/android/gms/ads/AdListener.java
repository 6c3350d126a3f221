// Stand-in for Google Mobile Ads' AdListener. No ad is ever served, so no stand-in ad calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
