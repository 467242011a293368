// Stand-in for the AppNext SDK's BannerView (not served): an empty view that loads nothing.
package com.appnext.banners;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) { super(context); }

    public void setBannerListener(BannerListener bannerListener) {}
    public void setPlacementId(String placementId) {}
    public void setBannerSize(BannerSize bannerSize) {}
}
