package tv.alnera.banners.domain.utils

/**
 * Private to this file, so other files cannot reuse this tag.
 */
private const val LOG_TAG = "banners_logger"
