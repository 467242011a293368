package ru.valvoro.ctc_android_adsdk.view

/**
 * JavaScript-side names shared with the event registration scripts.
 */
internal val jsNsVpaidView = "androidVpaidView"

internal val vpaidJsVar = "vpaidAd"
