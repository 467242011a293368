package ru.welsavia.channelone.tv1player.tracker.internal.model

/**
 * What the statistic timers are counting at the moment.
 */
enum class TimerState { NULL, CREATED, INIT, PREPARING, BUFFERING, MAIN_CONTENT, AD, PAUSED, BLACKOUT }
