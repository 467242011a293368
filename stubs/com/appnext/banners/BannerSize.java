// Stand-in for the AppNext SDK's BannerSize (not served).
package com.appnext.banners;

public enum BannerSize {
    BANNER
}
