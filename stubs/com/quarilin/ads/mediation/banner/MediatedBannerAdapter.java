// Stand-in for the Yandex mobile ads mediation base (not served; shipped under com.quarilin): only the members the tree calls.
package com.quarilin.ads.mediation.banner;

import android.content.Context;
import android.view.View;
import com.quarilin.ads.mediation.base.MediatedAdRequestError;
import com.quarilin.ads.mediation.base.MediatedAdapterInfo;
import com.quarilin.ads.mediation.base.model.MediatedAdObject;
import java.util.Map;

public abstract class MediatedBannerAdapter {
    public abstract void loadBanner(Context context, MediatedBannerAdapterListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);

    public abstract void onInvalidate();

    public abstract MediatedAdapterInfo getAdapterInfo();

    public MediatedAdObject getAdObject() { return null; }

    public interface MediatedBannerAdapterListener {
        void onAdLoaded(View view);

        void onAdClicked();

        void onAdLeftApplication();

        void onAdImpression();

        void onAdFailedToLoad(MediatedAdRequestError error);
    }
}
