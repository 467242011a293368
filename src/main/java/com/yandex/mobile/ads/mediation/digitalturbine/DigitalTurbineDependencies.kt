package com.yandex.mobile.ads.mediation.digitalturbine

/**
 * Shared by every Digital Turbine adapter, so the SDK is initialized once per process.
 */
object DigitalTurbineDependencies {
    /**
     * Created on first access and shared by every adapter in the process.
     */
    val initHolder: InitHolder by lazy { InitHolder() }
    /**
     * Its holder resolves to the same initHolder above.
     */
    val initHolderFactory = InitHolderFactory()
    /**
     * Callers get the Lazy itself; the settings object is built on the first value access.
     */
    val sdkSettings: Lazy<SdkSettings> = lazy { SdkSettings() }
    val viewFactory = ViewFactory()
}

/** Settings the adapters keep for the SDK; none are read yet. */
class SdkSettings

/** Builds the native ad views; nothing asks it for one yet. */
class ViewFactory

/** Request helpers of the adapters; none are used yet. */
class RequestHelper

/** Settings of the bidder token request; none are read yet. */
class TokenConfig

/** Handles native ad events; none are routed here yet. */
class EventHandler
