// Stand-in for the Zmaticoo (Maticoo) ads SDK (not served): only the members the tree calls.
package com.maticoo.sdk.ad.banner;

import com.maticoo.sdk.ad.utils.error.Error;

public abstract class BannerAdListener {
    public abstract void onBannerLoadSuccess(String placementId);

    public abstract void onBannerLoadFailed(String placementId, Error error);

    public abstract void onBannerDisplayed(String placementId);

    public abstract void onBannerClicked(String placementId);
}
