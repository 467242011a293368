package com.yandex.mobile.ads.mediation.nativeads

/** Builds the assets of an AppNext native ad for the mediation. */
class AppNextAdAssetsCreator

/** Builds the renderer of an AppNext native ad. */
class AppNextNativeAdRendererFactory

/** Builds the mediated native ad from an AppNext one. */
class AppNextMediatedNativeAdFactory
