/*
 * Events the ad page reports; TvisManager passes each to tracking while an ad is set, and acts on
 * only some.
 */
package tv.alnera.hbb.player

/**
 * Events the ad page reports through VpaidScriptInterface.
 */
enum class PageCallbackEnum {
    AD_SKIPPED,
    CREATIVE_VIEW,
    AD_STOPPED,
    AD_IMPRESSION,
    VIDEO_START,
    VIDEO_FIRST_QUARTILE,
    VIDEO_MIDPOINT,
    VIDEO_THIRD_QUARTILE,
    VIDEO_COMPLETE,
    AD_CLICK_THRU,
    USER_ACCEPT_INVITATION,
    USER_MINIMIZE,
    USER_CLOSE,
    AD_PAUSED,
    AD_RESUMED,
    AD_ERROR,
    AD_EXPAND
}
