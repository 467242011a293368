package alnera.ru.common.data.repositories.playlist

/**
 * Kept as a constant so every comparison against the "all" category uses one spelling.
 */
private const val CATEGORY_ALL_IDENTIFIER = "all"
/**
 * Error message text is kept in constants so each failure reports one fixed string.
 */
private const val DOWNLOAD_ERROR = "Download error"
private const val NULL_CHANNEL_DATA_ERROR = "ChannelData = null"
