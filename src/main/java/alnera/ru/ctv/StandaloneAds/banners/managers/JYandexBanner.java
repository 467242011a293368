/*
 * Wraps a Yandex BannerAdView as a JAbstractBanner. createBanner gives it a fixed 320x50 size and
 * a listener that maps load, failure, leaving the app and impression events to the base class's
 * onLoaded, notLoaded, onClicked and onShowed hooks. loadBanner then sets the ad unit and requests
 * an ad, so createBanner must run first.
 */
package alnera.ru.ctv.StandaloneAds.banners.managers;

import android.content.Context;
import android.view.View;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import alnera.ru.ctv.StandaloneAds.banners.JBannerSize;
import alnera.ru.ctv.StandaloneAds.banners.managers.parent.JAbstractBanner;

public class JYandexBanner extends JAbstractBanner {
    public JYandexBanner(Context context, String bannerBlock, JBannerSize size) {
        super(context, bannerBlock, size);
    }

    private BannerAdView yandexView;

    @Override
    public void createBanner(Context context) {
        yandexView = new BannerAdView(context);
        yandexView.setId(View.generateViewId());

        // Fixed at 320 by 50 here, whatever JBannerSize the constructor received.
        final BannerAdSize bannerAdSize = BannerAdSize.fixedSize(context, 320, 50);
        yandexView.setAdSize(bannerAdSize);

        yandexView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                JYandexBanner.this.onLoaded();
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                JYandexBanner.this.notLoaded();
            }

            // Left empty; the click hook is fired from onLeftApplication instead.
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {
                JYandexBanner.this.onClicked();
            }

            @Override
            public void onReturnedToApplication() {

            }

            // Fires onShowed like the other banner classes, then also passes Yandex's
            // ImpressionData to onImpression.
            @Override
            public void onImpression(ImpressionData impressionData) {
                JYandexBanner.this.onShowed();
                JYandexBanner.this.onImpression(impressionData);
            }
        });

    }

    @Override
    protected View getView() {
        return yandexView;
    }

    @Override
    public void loadBanner(String code) {
        // Each load builds a new default request, and the code becomes the ad unit id.
        AdRequest adRequest = new AdRequest.Builder().build();
        yandexView.setAdUnitId(code);

        yandexView.loadAd(adRequest);
    }
}
