/*
 * Wraps a Google Mobile Ads AdView as a JAbstractBanner. createBanner builds a fixed BANNER-size
 * view with a listener that maps click, close, failed-load, impression and load events onto the
 * base class's onClicked, onClosed, notLoaded, onShowed and onLoaded hooks. loadBanner then sets
 * the ad unit and requests an ad. createBanner must come first, because loadBanner and getView use
 * the view it creates.
 */
package alnera.ru.ctv.StandaloneAds.banners.managers;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import alnera.ru.ctv.StandaloneAds.banners.JBannerSize;
import alnera.ru.ctv.StandaloneAds.banners.managers.parent.JAbstractBanner;

public class JGoogleBanner extends JAbstractBanner {
    public JGoogleBanner(Context context, String bannerBlock, JBannerSize size) {
        super(context, bannerBlock, size);
    }

    private AdView googleView;

    @Override
    public void createBanner(Context context) {
        googleView = new AdView(context);
        googleView.setId(View.generateViewId());
        googleView.setAdSize(AdSize.BANNER);

        googleView.setAdListener(new AdListener() {
            // Each override calls the AdListener default first and then the matching base-class
            // hook.
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                JGoogleBanner.this.onClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                JGoogleBanner.this.onClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                JGoogleBanner.this.notLoaded();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                JGoogleBanner.this.onShowed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                JGoogleBanner.this.onLoaded();
            }

            // Opened and swipe-click events reach no base-class hook; only the default AdListener
            // behaviour runs.
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdSwipeGestureClicked() {
                super.onAdSwipeGestureClicked();
            }
        });

    }

    @Override
    protected View getView() {
        return googleView;
    }

    @Override
    public void loadBanner(String code) {
        // Each load builds a fresh default request with no targeting, and the code passed in
        // becomes the ad unit id.
        AdRequest adRequest = new AdRequest.Builder().build();
        googleView.setAdUnitId(code);

        googleView.loadAd(adRequest);
    }
}
