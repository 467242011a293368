package tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData

/**
 * The Valvoro events; each one is sent to the URLs that the tracking config lists for it.
 */
enum class ValvoroEnum {
    /**
     * Every constant needs a branch in ValvoroLiveData.urlsOf. A name equal to a
     * ValvoroDuplicateEventsEnum name also goes to the channel's tracking URLs.
     */
    AD_CREATIVE_CLICK,
    AD_CREATIVE_END,
    AD_CREATIVE_SKIP,
    AD_CREATIVE_START,
    AD_ERROR,
    AD_REQUEST_NO_WRAPPER,
    AD_SLOT_END,
    CONTENT_END,
    ERROR,
    FIRST_PLAY_OR_AD,
    HEARTBEAT,
    PAUSE_START,
    PAUSE_END,
    TVIS_CREATIVE_END,
    TVIS_CREATIVE_START,
    TVIS_CREATIVE_EXPANDED,
    TVIS_ERROR,
    TVIS_REQUEST_NO_WRAPPER,
    AD_CREATIVE_LOADED,
    AD_CREATIVE_VAST_LOADED,
    SOC_DEM_ERROR,
    SOC_DEM_LOAD,
    SOC_DEM_REQUEST,
    AD_TRACKING_FAILED,
}
