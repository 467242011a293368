// Stand-in for the AppNext SDK (not served): only the members the tree calls; it never loads an ad.
package com.appnext.nativeads;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public abstract class NativeAdListener {
    public void onAdLoaded(NativeAd nativeAd, AppnextAdCreativeType creativeType) {}

    public void adImpression(NativeAd nativeAd) {}

    public void onAdClicked(NativeAd nativeAd) {}

    public void onError(NativeAd nativeAd, AppnextError error) {}
}
