/*
 * Wraps a myTarget MyTargetView at a fixed 320x50 size as a JAbstractBanner. Its listener forwards
 * load, no-ad, show and click events to the base class's onLoaded, notLoaded, onShowed and
 * onClicked. loadBanner treats the code as a numeric slot id and needs the view that createBanner
 * creates.
 */
package alnera.ru.ctv.StandaloneAds.banners.managers;

import android.content.Context;
import android.view.View;

import com.my.target.ads.MyTargetView;
import com.my.target.common.models.IAdLoadingError;

import alnera.ru.ctv.StandaloneAds.banners.JBannerSize;
import alnera.ru.ctv.StandaloneAds.banners.managers.parent.JAbstractBanner;

public class JMytargetBanner extends JAbstractBanner {
    public JMytargetBanner(Context context, String bannerBlock, JBannerSize size) {
        super(context, bannerBlock, size);
    }

    private MyTargetView myTargetView;

    @Override
    public void createBanner(Context context) {
        myTargetView = new MyTargetView(context);
        myTargetView.setId(View.generateViewId());
        myTargetView.setAdSize(MyTargetView.AdSize.ADSIZE_320x50);

        myTargetView.setListener(new MyTargetView.MyTargetViewListener() {

            @Override
            public void onLoad(final MyTargetView banner) {
                JMytargetBanner.this.onLoaded();
            }

            @Override
            public void onNoAd(final IAdLoadingError reason,
                               final MyTargetView banner) {
                JMytargetBanner.this.notLoaded();
            }

            @Override
            public void onShow(final MyTargetView banner) {
                JMytargetBanner.this.onShowed();
            }

            @Override
            public void onClick(final MyTargetView banner) {
                JMytargetBanner.this.onClicked();
            }
        });
    }

    @Override
    protected View getView() {
        return myTargetView;
    }

    @Override
    public void loadBanner(String code) {
        try {
            // The code must be a decimal integer: "12345" selects slot 12345. "abc" throws
            // NumberFormatException, which is caught and printed, so no request is made and
            // notLoaded is not reported. A null view from skipping createBanner is caught the same
            // way.
            int sectionId = Integer.parseInt(code);
            myTargetView.setSlotId(sectionId);
            myTargetView.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
