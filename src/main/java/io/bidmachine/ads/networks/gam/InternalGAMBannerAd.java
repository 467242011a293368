/*
 * Banner variant of InternalGAMAd that holds a fixed AdSize and an optional AdManagerAdView.
 * getAdView exposes that view, which may be null, and destroyAd destroys it and clears it. The
 * nested Listener turns Google ad callbacks into BidMachine events. A load failure becomes a
 * NoFill BMError passed to the load listener. An impression is marked on the InternalGAMAd and
 * then forwarded to its present listener, and a click is only forwarded. The loaded, opened and
 * closed callbacks take no action.
 */
package io.bidmachine.ads.networks.gam;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import io.bidmachine.AdsFormat;
import io.bidmachine.utils.BMError;

class InternalGAMBannerAd extends InternalGAMAd {

    @Nullable
    private AdManagerAdView adView;
    @NonNull
    private final AdSize adSize;

    /**
     * The size is fixed for the life of the object.
     */
    InternalGAMBannerAd(@NonNull AdsFormat adsFormat,
                        @NonNull AdSize adSize,
                        @NonNull GAMUnitData unitData,
                        @NonNull GAMLoader loader) {
        super(adsFormat, unitData, loader);
        this.adSize = adSize;
    }

    protected View getAdView() {
        return adView;
    }

    @Override
    public void loadAd(@NonNull Context baseContext, @NonNull InternalLoadListener loadListener) {}

    @Override
    protected void destroyAd() throws Throwable {
        // Clearing the reference after destroy makes a second call do nothing, and getAdView then
        // returns null.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    private static final class Listener extends AdListener {

        private final InternalGAMAd internalGAMAd;
        private final InternalLoadListener loadListener;

        private Listener(InternalGAMAd internalGAMAd,
                         InternalLoadListener loadListener) {
            this.internalGAMAd = internalGAMAd;
            this.loadListener = loadListener;
        }

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Every load failure is reported as NoFill, whatever its cause; the GAM error code and
            // message are passed on inside the BMError.
            loadListener.onAdLoadFailed(internalGAMAd,
                    new BMError(BMError.NoFill,
                            loadAdError.getCode(),
                            loadAdError.getMessage()));
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdImpression() {
            // The ad records itself as shown before the present listener hears of it. The listener
            // can be absent, hence the null check.
            internalGAMAd.onAdShown();
            InternalGAMAdPresentListener adPresentListener = internalGAMAd.getAdPresentListener();
            if (adPresentListener != null) {
                adPresentListener.onAdShown();
            }
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdClicked() {
            // Unlike an impression, a click is not recorded on the ad itself; it is only forwarded
            // when a present listener exists.
            InternalGAMAdPresentListener adPresentListener = internalGAMAd.getAdPresentListener();
            if (adPresentListener != null) {
                adPresentListener.onAdClicked();
            }
        }
    }
}
