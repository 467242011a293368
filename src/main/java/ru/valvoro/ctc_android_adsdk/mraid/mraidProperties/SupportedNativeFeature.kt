/*
 * Models the native capabilities an ad can be told about; each subclass carries the name string
 * reported for it, and two variants also hold a callback taking Any.
 */
package ru.valvoro.ctc_android_adsdk.mraid.mraidProperties

/**
 * Each subclass sets mraidName through a constructor default, so a caller can override the
 * reported name for one instance.
 */
sealed class SupportedNativeFeature(val mraidName: String) {
    class InlineVideo(mraidName: String = "inlineVideo") : SupportedNativeFeature(mraidName)
    class StorePicture(mraidName: String = "storePicture", val method: (Any) -> Unit) : SupportedNativeFeature(mraidName)
    class Sms(mraidName: String = "sms") : SupportedNativeFeature(mraidName)
    class Phone(mraidName: String = "tel") : SupportedNativeFeature(mraidName)
    class Calendar(mraidName: String = "calendar", val cv: (Any) -> Unit) : SupportedNativeFeature(mraidName)
    class Vpaid(mraidName: String = "vpaid") : SupportedNativeFeature(mraidName)
    class Location(mraidName: String = "location") : SupportedNativeFeature(mraidName)
}
