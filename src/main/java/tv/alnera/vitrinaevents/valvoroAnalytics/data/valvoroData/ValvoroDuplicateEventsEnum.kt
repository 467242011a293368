/*
 * Pairs each ad creative, TVIS and socdem event constant with a lowercase event-name string
 * exposed as value; the enum holds no other data or behavior.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData

enum class ValvoroDuplicateEventsEnum(val value: String) {
    /**
     * Values do not always echo the constant name, as here or in AD_ERROR, so match events by
     * value, not by name.
     */
    AD_CREATIVE_CLICK("advert_click"),
    AD_CREATIVE_END("client_creative_end"),
    AD_CREATIVE_LOADED("ad_creative_loaded"),
    AD_CREATIVE_SKIP("client_ad_block_skip"),
    AD_CREATIVE_START("client_creative_start"),
    AD_CREATIVE_VAST_LOADED("ad_creative_vast_loaded"),
    AD_ERROR("adserror"),
    AD_REQUEST_NO_WRAPPER("ad_request_no_wrapper"),
    TVIS_CREATIVE_END("tvis_creative_end"),
    TVIS_CREATIVE_EXPANDED("tvis_creative_expanded"),
    TVIS_CREATIVE_START("tvis_creative_start"),
    TVIS_ERROR("tvis_error"),
    TVIS_REQUEST_NO_WRAPPER("tvis_request_no_wrapper"),
    SOC_DEM_ERROR("socdem_error"),
    SOC_DEM_LOAD("socdem_load"),
    SOC_DEM_REQUEST("socdem_request"),
}
