package tv.alnera.scte35sdk.interfaces.enums

/**
 * Ad events the SDK reports for Mediascope measurement; the host maps them onto the event
 * library's MediascopeEnum (TechEventMapper).
 */
enum class MediascopeEvent {
    /**
     * Names must stay in step with the host's mapping onto MediascopeEnum.
     */
    AD_CREATIVE_STOP,
    AD_CREATIVE_START
}
