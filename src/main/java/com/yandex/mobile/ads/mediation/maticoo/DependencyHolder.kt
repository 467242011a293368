package com.yandex.mobile.ads.mediation.maticoo

/**
 * Shared by every Maticoo adapter instance: one scope and initialization, one set of listener
 * registries per format.
 */
object DependencyHolder {
    /**
     * Each value is built on its first read, once per process. Kotlin's default lazy is
     * synchronized, so concurrent first reads still build only one instance.
     */
    val scopeHolder = lazy { CoroutineScopeHolder() }
    val consentHelper = lazy { ConsentHelper() }
    val bidderTokenExecutor = lazy { BidderTokenExecutor() }
    val sdkHolder = lazy { BannerSdkHolder() }
    val interstitialSdkWrapper = lazy { InterstitialSdkWrapper() }
    val rewardedComponents = lazy { RewardedComponents() }
    val nativeSdkHolder = lazy { NativeSdkHolder() }
}

/** Consent settings of the adapters; consent is passed to the SDK directly for now. */
class ConsentHelper

/** Runs the bidder token requests; they are answered in place for now. */
class BidderTokenExecutor

class BannerSdkHolder {
    val registry = BannerRegistry()
}

class InterstitialSdkWrapper {
    val listeners = InterstitialListeners()
}

/**
 * Interstitial load results and show events are kept in separate registries, and rewarded ads do
 * the same.
 */
class InterstitialListeners {
    val loadCallbacks = LoadCallbackRegistry()
    val listeners = ListenerRegistry()
}

class RewardedComponents {
    val registries = RewardedRegistries()
}

class RewardedRegistries {
    val loadCallbacks = LoadCallbackRegistry()
    val listeners = ListenerRegistry2()
}

class NativeSdkHolder {
    val sdk = MaticooAdConfig()
}

/** Configuration of the native ad loads; none is set yet. */
class MaticooAdConfig
