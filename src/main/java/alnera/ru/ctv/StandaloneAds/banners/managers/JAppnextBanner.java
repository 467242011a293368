/*
 * Wraps an Appnext BannerView as a JAbstractBanner. createBanner builds the view and attaches a
 * listener that turns Appnext's error, load, impression and click callbacks into the base class's
 * notLoaded, onLoaded, onShowed and onClicked hooks. loadBanner then configures the view and
 * requests an ad. createBanner must run before loadBanner or getView, because both use the view it
 * stores.
 */
package alnera.ru.ctv.StandaloneAds.banners.managers;

import android.content.Context;
import android.view.View;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

import alnera.ru.ctv.StandaloneAds.banners.JBannerSize;
import alnera.ru.ctv.StandaloneAds.banners.managers.parent.JAbstractBanner;

public class JAppnextBanner extends JAbstractBanner {
    public JAppnextBanner(Context context, String bannerBlock, JBannerSize size) {
        super(context, bannerBlock, size);
    }

    /**
     * Null until createBanner runs; loadBanner dereferences it without a check.
     */
    private BannerView appnextView;

    @Override
    public void createBanner(Context context) {
        appnextView = new BannerView(context);
        // A generated id keeps the view from clashing with ids defined in resources.
        appnextView.setId(View.generateViewId());

        appnextView.setBannerListener(new BannerListener(){
            // Each override calls the SDK default first and then the matching base-class hook.
            @Override
            public void onError(AppnextError error) {
                super.onError(error);

                JAppnextBanner.this.notLoaded();
            }

            @Override
            public void onAdLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                super.onAdLoaded(s, appnextAdCreativeType);

                JAppnextBanner.this.onLoaded();
            }

            @Override
            public void adImpression() {
                super.adImpression();

                JAppnextBanner.this.onShowed();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                JAppnextBanner.this.onClicked();
            }
        });
    }

    @Override
    protected View getView() {
        return appnextView;
    }

    @Override
    public void loadBanner(String code) {
        // Placement and size are set on every load, so each call can target a different placement;
        // the size is the SDK's standard BANNER rather than the constructor's JBannerSize.
        appnextView.setPlacementId(code);
        appnextView.setBannerSize(BannerSize.BANNER);

        BannerAdRequest bannerAdRequest = new BannerAdRequest();
        appnextView.loadAd(bannerAdRequest);
    }
}
