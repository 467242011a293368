package ru.alnera.ads.slots.postroll

/**
 * Log tag for the post-roll slot.
 */
private const val POST_TAG = "ads_POST_roll_manager"
