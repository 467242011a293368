/*
 * Wraps one SDK BannerAd so adapters can pass it along.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.maticoo.sdk.ad.banner.BannerAd

class BannerWrapper(val bannerAd: BannerAd)
