// Stand-in for the Chartboost SDK (not served): only the members the tree calls; it never loads an ad.
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Ad;

public class ClickEvent {
    private final Ad ad;

    public ClickEvent(Ad ad) { this.ad = ad; }

    public Ad getAd() { return ad; }
}
