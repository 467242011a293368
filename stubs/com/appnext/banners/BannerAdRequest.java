// Stand-in for the AppNext SDK's BannerAdRequest (not served).
package com.appnext.banners;

public class BannerAdRequest {
}
