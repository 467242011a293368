package ru.alnera.ads.slots

/**
 * Log tag, private to this file, so other files cannot use it.
 */
private const val CACHE_LOG = "ads_cache_store"
