package ru.welsavia.channelone.tv1player.player.model

/**
 * Whether the player sound is on.
 */
enum class VolumeState { ENABLED, MUTED }
