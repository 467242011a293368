package ru.valvoro.ctc_android_adsdk.mraid.mraidProperties

/**
 * MRAID ad states; the names are the strings mraid.getState() returns.
 */
enum class MraidState { loading, default, expanded, resized, hidden }
