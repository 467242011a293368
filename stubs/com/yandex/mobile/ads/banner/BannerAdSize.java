// Stand-in for the Yandex Mobile Ads SDK's BannerAdSize (not served).
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    private final int width;
    private final int height;

    private BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static BannerAdSize fixed(Context context, int width, int height) { return new BannerAdSize(width, height); }
    public static BannerAdSize fixedSize(Context context, int width, int height) { return new BannerAdSize(width, height); }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
