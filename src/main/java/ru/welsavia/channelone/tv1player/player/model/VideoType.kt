package ru.welsavia.channelone.tv1player.player.model

/**
 * Stream format: HLS, DASH (MPD), DASH with DRM protection (MPDP), or unknown.
 */
enum class VideoType { HLS, MPD, MPDP, UNKNOWN }
