package ru.alnera.ads.slots.preroll

/**
 * Tick step for the preroll timers, in milliseconds.
 */
private const val PREROLL_LENGTH_TIMER_INTERVAL = 1000L
private const val PRE_ROLL_TAG = "ads_PRE_roll_manager"
