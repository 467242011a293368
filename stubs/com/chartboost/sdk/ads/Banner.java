// Stand-in for the Chartboost SDK (not served): only the members the tree calls; it never loads an ad.
package com.chartboost.sdk.ads;

public class Banner implements Ad {
    private final String location;

    public Banner(String location) { this.location = location; }

    @Override
    public String getLocation() { return location; }

    /** Nothing was cached, so there is nothing to show. */
    public void show() {}
}
