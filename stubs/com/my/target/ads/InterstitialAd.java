// Stand-in for myTarget's InterstitialAd (not served): every load ends in "no ad".
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.target.common.models.IAdLoadingError;

public class InterstitialAd {
    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);
        void onNoAd(IAdLoadingError reason, InterstitialAd ad);
        void onClick(InterstitialAd ad);
        void onDismiss(InterstitialAd ad);
        void onVideoCompleted(InterstitialAd ad);
        void onDisplay(InterstitialAd ad);
        /** Older SDK versions had no show-failure callback. */
        default void onFailedToShow(InterstitialAd ad) {}
    }

    private InterstitialAdListener listener;

    public InterstitialAd(int slotId, Context context) {}

    public void setListener(InterstitialAdListener listener) { this.listener = listener; }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNoAd(NoAd.INSTANCE, this);
        });
    }

    /**
     * show() does nothing in this stub, unlike myTarget, which opens a loaded ad fullscreen.
     */
    public void show() {}
    public void destroy() { listener = null; }
}
