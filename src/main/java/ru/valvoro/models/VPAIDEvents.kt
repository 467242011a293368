/*
 * Names the VPAID ad events as strings on one shared object, covering loading, playback progress,
 * quartiles, volume, user actions, and pause or play.
 */
package ru.valvoro.models

/* vpaid events*/
object   VPAIDEvents      {
    /**
     * These are var properties of a singleton, so an assignment anywhere changes the value every
     * later reader sees.
     */
    var AD_STARTED: String = "AdStarted"
    var AD_LOADED: String = "AdLoaded"
    var AD_SKIPPED: String = "AdSkipped"
    var AD_STOPPED: String = "AdStopped"
    var AD_IMPRESSION: String = "AdImpression"
    var AD_VOLUME_CHANGE: String = "AdVolumeChange"
    var AD_VIDEO_START: String = "AdVideoStart"
    var AD_VIDEO_FIRST_QUARTILE: String = "AdVideoFirstQuartile"
    var AD_VIDEO_MID_POINT: String = "AdVideoMidPoint"
    var AD_VIDEO_THIRD_QUARTILE: String = "AdVideoThirdQuartile"
    var AD_VIDEO_COMPLETE: String = "AdVideoComplete"
    var AD_USER_ACCEPT_INVITATION: String = "AdUserAcceptInvitation"
    var AD_USER_MINIMIZE: String = "AdUserMinimize"
    var AD_USER_CLOSE: String = "AdUserClose"
    var AD_PAUSED: String = "AdPaused"
    var AD_PLAYING: String = "AdPlaying"
    var AD_MUTE: String = "AdMute"
    var AD_UNMUTE: String = "AdUnmute"
}
