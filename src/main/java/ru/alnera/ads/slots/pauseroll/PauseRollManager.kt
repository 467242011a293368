package ru.alnera.ads.slots.pauseroll

/**
 * Log tag for the pause-roll slot.
 */
private const val PAUSE_TAG = "ads_PAUSE_roll_manager"
