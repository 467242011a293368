/*
 * Shows an Appodeal banner inside a LinearLayout container built by createBanner. If Appodeal can
 * already show a banner for the code, loadBanner shows it at once; otherwise it initializes
 * Appodeal for banners with this object as the callback. Later events arrive through
 * IAppodealInterface, and each is handled only when its id equals the constructor's bannerId.
 */
package alnera.ru.ctv.StandaloneAds.banners.managers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;

import java.util.List;

import alnera.ru.ctv.StandaloneAds.banners.JBannerSize;
import alnera.ru.ctv.StandaloneAds.banners.managers.interfaces.IAppodealInterface;
import alnera.ru.ctv.StandaloneAds.banners.managers.parent.JAbstractBanner;

import alnera.ru.domain.utils.LogD;

public class JAppodealBanner extends JAbstractBanner implements IAppodealInterface, ApdInitializationCallback {
    public JAppodealBanner(Context context, String bannerBlock, JBannerSize size, String bannerId) {
        super(context, bannerBlock, size);
        this.bannerId = bannerId;
    }

    private LinearLayout appodealView;
    /**
     * Set on the first matching failure and never reset, so notLoaded fires at most once through
     * onBannerFailedToLoad.
     */
    private boolean isNotLoaded = false;
    private boolean isLoaded = false;
    private final String bannerId;

    @Override
    public void createBanner(Context context) {
        appodealView = new LinearLayout(context);
        appodealView.setId(View.generateViewId());
        appodealView.setVisibility(View.VISIBLE);
    }

    @Override
    protected View getView() {
        return appodealView;
    }

    /**
     * Does nothing while the inherited bannerCode is null. Otherwise it reports onLoaded, then
     * shows Appodeal's banner and adds its view to the container, if Appodeal can show one for
     * that code. The context must be an Activity, or the cast throws ClassCastException.
     */
    private void bannerLoaded(){
        if(bannerCode != null) {
            JAppodealBanner.this.onLoaded();
            if(getView() != null) {
                if(Appodeal.canShow(Appodeal.BANNER_VIEW, bannerCode)) {
                    Appodeal.show((Activity) context, Appodeal.BANNER_VIEW, bannerCode);
                    appodealView.addView(Appodeal.getBannerView(context));
                }
            }
        }
    }

    /**
     * Returns false when this instance has a null bannerId, so every callback is then ignored.
     */
    public boolean isTrueBannerId(String bannerId){
        return this.bannerId != null && this.bannerId.equals(bannerId);
    }

    @Override
    public void loadBanner(String code) {
        if(Appodeal.canShow(Appodeal.BANNER_VIEW, code)){
            bannerLoaded();
            // Set after bannerLoaded, so a matching onBannerLoaded that arrives later does not
            // report the load again.
            isLoaded = true;
        } else {
            Appodeal.initialize(context, code, Appodeal.BANNER_VIEW, this);
        }
    }

    @Override
    public void onBannerLoaded(final String bannerId) {
        if(isTrueBannerId(bannerId)) {
            if(!isLoaded) {
                bannerLoaded();
            }

            isLoaded = true;
        }
    }

    @Override
    public void onBannerFailedToLoad(final String bannerId) {
        if(isTrueBannerId(bannerId)) {
            if(!isNotLoaded) {
                JAppodealBanner.this.notLoaded();
            }

            isNotLoaded = true;
        }
    }

    @Override
    public void onBannerShown(final String bannerId) {
        if(isTrueBannerId(bannerId)) {
            JAppodealBanner.this.onShowed();
        }
    }

    @Override
    public void onBannerShowFailed(final String bannerId) {
        if(isTrueBannerId(bannerId)) {
            LogD.e("logos", "onBannerShowFailed");
        }
    }

    @Override
    public void onBannerClicked(final String bannerId) {
        if(isTrueBannerId(bannerId)) {
            JAppodealBanner.this.onClicked();
        }
    }

    @Override
    public void onBannerExpired(final String bannerId) {
        if(isTrueBannerId(bannerId)) {
            LogD.e("logos", "onBannerExpired");
        }
    }

    /**
     * Only logs; the errors list is not inspected and nothing is shown here.
     */
    @Override
    public void onInitializationFinished(List<ApdInitializationError> errors) {
        LogD.e("logos", "onInitializationFinished");
    }
}
