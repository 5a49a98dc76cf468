package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Play services' interstitial ad (ad services are not rebuilt here). No ad is
 * ever fetched: it is loaded only when a caller's own loadAd() loads it, and once shown it closes at
 * once.
 */
public class InterstitialAd {

    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * This takes no AdRequest, unlike the Play services loadAd(AdRequest), and only marks the ad
     * loaded.
     */
    public void loadAd() {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        if (mListener != null) {
            mListener.onAdClosed();
        }
    }
}
