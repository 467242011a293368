package alnera.ru.ctv.Download.Domain

/**
 * Timeout for playlist validation, a Long in units the caller decides.
 */
private const val PLAYLIST_VALIDATE_TIMEOUT: Long = 600
