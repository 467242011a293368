package tv.alnera.scte35sdk.interfaces.enums

/**
 * Ad events the SDK reports for Valvoro statistics; the host maps them onto the event library's
 * ValvoroEnum (TechEventMapper).
 */
enum class ValvoroEvent {
    /**
     * Renaming a constant breaks the host's mapping onto ValvoroEnum.
     */
    AD_REQUEST_NO_WRAPPER,
    AD_CREATIVE_CLICK,
    AD_CREATIVE_END,
    AD_CREATIVE_START,
    AD_CREATIVE_SKIP,
    AD_CREATIVE_ERROR
}
