// Stand-in for Google IMA SDK (com.google.ads.interactivemedia.v3), not served by Maven Central: only the members the tree calls. Ads never load: requestAds reports an empty VAST response (no fill).
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public interface AdDisplayContainer {
    ViewGroup getAdContainer();
    /** Older SDK versions made the container first and attached the view afterwards. */
    default void setAdContainer(ViewGroup container) {}
}
