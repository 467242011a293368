package alnera.ru.common.data.repositories.epg

/**
 * At most 5 loads run at once, with up to 30 waiting.
 */
private const val MAX_CONCURRENT_LOADS = 5
private const val MAX_QUEUE = 30
/**
 * One hour in milliseconds: 1000 * 60 * 60 = 3,600,000.
 */
private const val REQUEST_TIMEOUT = 1000L * 60 * 60
