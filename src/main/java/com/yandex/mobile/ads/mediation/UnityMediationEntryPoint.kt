/*
 * Builds one shared set of Unity Ads collaborators and exposes them behind the intermediate
 * interfaces the adapters use. One loader and one listener store feed a single load controller.
 * That controller and one shower go to both the interstitial and rewarded factories, so
 * full-screen loads of either format pass through the same controller. The initializer reports
 * back through an InitializationListener that wraps the same controller. The factory properties
 * are eager, so initializing this object also creates the controller, loader, store and shower.
 */
package com.yandex.mobile.ads.mediation

import android.os.Handler
import android.os.Looper
import com.yandex.mobile.ads.mediation.base.DefaultUnityBannerViewFactory
import com.yandex.mobile.ads.mediation.base.DefaultUnityInitializer
import com.yandex.mobile.ads.mediation.base.DefaultUnityInterstitialViewFactory
import com.yandex.mobile.ads.mediation.base.DefaultUnityRewardedViewFactory
import com.yandex.mobile.ads.mediation.base.DefaultUnityAdsLoader
import com.yandex.mobile.ads.mediation.base.DefaultUnityAdsShower
import com.yandex.mobile.ads.mediation.base.DefaultUnityPrivacySettingsConfigurator
import com.yandex.mobile.ads.mediation.base.UnityAdsInitializer
import com.yandex.mobile.ads.mediation.base.UnityAdsLoadController
import com.yandex.mobile.ads.mediation.base.UnityLoadListenerStore
import com.yandex.mobile.ads.mediation.intermediate.UnityAdsLoader
import com.yandex.mobile.ads.mediation.intermediate.UnityAdsShower
import com.yandex.mobile.ads.mediation.intermediate.UnityBannerViewFactory
import com.yandex.mobile.ads.mediation.intermediate.UnityInitializer
import com.yandex.mobile.ads.mediation.intermediate.UnityInterstitialViewFactory
import com.yandex.mobile.ads.mediation.intermediate.UnityPrivacySettingsConfigurator
import com.yandex.mobile.ads.mediation.intermediate.UnityRewardedViewFactory

internal object UnityMediationEntryPoint {

    private const val MEDIATION_NAME = "Yandex"
    private const val MEDIATION_VERSION = "4.12.2.0"

    /**
     * Created on first access; passes the mediation name and version constants into SDK
     * initialization.
     */
    private val initializer: UnityInitializer by lazy {
        DefaultUnityInitializer(
            mediationName = MEDIATION_NAME,
            mediationVersion = MEDIATION_VERSION
        )
    }

    private val loader: UnityAdsLoader by lazy {
        DefaultUnityAdsLoader()
    }

    private val shower: UnityAdsShower by lazy {
        DefaultUnityAdsShower()
    }

    /**
     * Only the load controller below receives this store; no other member here uses it directly.
     */
    private val unityLoadListenerStore: UnityLoadListenerStore<UnityAdsLoadController.Listener> by lazy {
        UnityLoadListenerStore()
    }

    private val unityAdsLoadController: UnityAdsLoadController by lazy {
        UnityAdsLoadController(
            loader = loader,
            listenerStore = unityLoadListenerStore
        )
    }

    /**
     * The handler is bound to the main looper, so anything it posts runs on the UI thread whatever
     * thread triggers initialization.
     */
    val unityAdsInitializer: UnityAdsInitializer by lazy {
        UnityAdsInitializer(
            initializer = initializer,
            handler = Handler(Looper.getMainLooper()),
            listener = InitializationListener(unityAdsLoadController)
        )
    }

    val privacySettingsConfigurator: UnityPrivacySettingsConfigurator by lazy {
        DefaultUnityPrivacySettingsConfigurator()
    }

    val bannerViewFactory: UnityBannerViewFactory = DefaultUnityBannerViewFactory()

    val interstitialViewFactory: UnityInterstitialViewFactory =
        DefaultUnityInterstitialViewFactory(
            loadController = unityAdsLoadController,
            shower = shower
        )

    val rewardedViewFactory: UnityRewardedViewFactory =
        DefaultUnityRewardedViewFactory(
            loadController = unityAdsLoadController,
            shower = shower
        )
}
