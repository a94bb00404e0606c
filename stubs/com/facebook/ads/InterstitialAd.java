// Stand-in for the Facebook Audience Network SDK's interstitial: the ad service is not rebuilt
// here. No ad is ever to be had, so loadAd() answers with onError.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Calls onError synchronously inside loadAd; the SDK answers asynchronously.
        listener.onError(this, new AdError());
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
