/*
 * Holds fixed lowercase and English labels for connection events: the event name, a success value,
 * three error kinds and the resources being connected to, including two billing providers.
 */
package tv.alnera.limemetrica

object BaseConnectEventsResources {
    const val connectName = "Connect"
    const val bannerName = "banner"
    const val connectOk = "OK"
    /**
     * The three error kinds separate backend, frontend and client failures.
     */
    const val errorBackendName = "error-backend"
    const val errorFrontendName = "error-frontend"
    const val errorClientName = "error-client"
    const val streamName = "stream"
    const val epgName = "epg"
    const val popularName = "popular"
    const val clientSettingsName = "client-settings"
    const val playlistName = "playlist"
    const val channelName = "channel"
    const val billingName = "billing"
    const val googleBillingName = "google"
    const val huaweiBillingName = "huawei"
}
