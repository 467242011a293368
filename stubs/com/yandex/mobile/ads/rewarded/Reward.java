// Stand-in for the Yandex Mobile Ads SDK's Reward (not served).
package com.yandex.mobile.ads.rewarded;

public interface Reward {
    int getAmount();
    String getType();
}
