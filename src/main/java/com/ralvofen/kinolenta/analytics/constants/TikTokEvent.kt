/*
 * Lists event kinds, each holding its display string in eventName, for example "Purchase" for
 * PURCHASE.
 */
package com.ralvofen.kinolenta.analytics.constants

enum class TikTokEvent(val eventName: String) {
    PURCHASE("Purchase"),
    SUBSCRIBE("Subscribe"),
    UNLOCK_ACHIEVEMENT("Unlock Achievement"),
    VIEW_CONTENT("View Content"),
    ACHIEVE_LEVEL("Achieve Level"),
    INAPP_ADD_CLICK("In-App Ad Click"),
    INAPP_ADD_IMPRESSION("In-App Ad Impression")
}
