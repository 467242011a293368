package ru.welsavia.channelone.tv1player.player.model

/**
 * Kind of an ad block in the player.
 */
enum class AdType { PREROLL, MIDROLL, PAUSEROLL, POSTROLL }
