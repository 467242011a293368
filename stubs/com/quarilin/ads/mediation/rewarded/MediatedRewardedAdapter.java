// Stand-in for the Yandex mobile ads mediation base (not served; shipped under com.quarilin): only the members the tree calls.
package com.quarilin.ads.mediation.rewarded;

import android.app.Activity;
import android.content.Context;
import com.quarilin.ads.mediation.base.MediatedAdapterInfo;
import com.quarilin.ads.mediation.base.model.MediatedAdObject;
import java.util.Map;

public abstract class MediatedRewardedAdapter {
    public abstract void loadRewardedAd(Context context, MediatedRewardedAdapterListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);

    public abstract boolean isLoaded();

    public abstract void showRewardedAd(Activity activity);

    public abstract void onInvalidate();

    public abstract MediatedAdapterInfo getAdapterInfo();

    public MediatedAdObject getAdObject() { return null; }
}
