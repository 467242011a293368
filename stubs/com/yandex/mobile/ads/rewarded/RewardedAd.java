// Stand-in for the Yandex Mobile Ads SDK's RewardedAd (not served); the stand-in loader never makes one.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;

public interface RewardedAd {
    void setAdEventListener(RewardedAdEventListener listener);
    void show(Activity activity);
}
