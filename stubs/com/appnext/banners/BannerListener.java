// Stand-in for the AppNext SDK's BannerListener (not served).
package com.appnext.banners;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public class BannerListener {
    public void onError(AppnextError error) {}
    public void onAdLoaded(String bannerId, AppnextAdCreativeType creativeType) {}
    public void adImpression() {}
    public void onAdClicked() {}
}
