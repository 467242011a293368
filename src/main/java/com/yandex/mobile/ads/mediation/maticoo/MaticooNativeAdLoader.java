/*
 * Loads a native ad from the Maticoo SDK for one placement, per call, and forwards each ad it
 * loads to the callback given at construction. The per-call NativeAdCallback and a forwarding
 * lambda are combined in a NativeAdLoadListener that the SDK loader reports to.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import android.content.Context;

import com.maticoo.sdk.ad.nativead.AdLoader;
import com.maticoo.sdk.ad.nativead.NativeAd;
import com.maticoo.sdk.ad.nativead.NativeAdOptions;
import com.maticoo.sdk.ad.video.VideoOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MaticooNativeAdLoader {

  public final Context context;
  public final Function1<NativeAd, Unit> adLoadedCallback;

  public MaticooNativeAdLoader(
    Context context,
    MaticooAdConfig adConfig,
    Function1<NativeAd, Unit> adLoadedCallback
  ) {
    this.context = context;
    this.adLoadedCallback = adLoadedCallback;
  }

  public final void loadNativeAd(String placementId, boolean isMuted, NativeAdCallback callback) {
    // The lambda returns Unit.INSTANCE because a Kotlin Function1 with Unit result must return
    // that object when written in Java.
    NativeAdLoadListener adLoadListener = new NativeAdLoadListener(
      callback,
      ad -> {
        adLoadedCallback.invoke(ad);
        return Unit.INSTANCE;
      }
    );

    new AdLoader.Builder(context, placementId)
      .setVideoOptions(
        new VideoOptions.Builder()
          .setStartMuted(isMuted)
          .build()
      )
      .setNativeAdOptions(
        new NativeAdOptions.Builder()
          .setLoadListener(adLoadListener)
          .build()
      ).build()
      .loadAd();
  }
}
