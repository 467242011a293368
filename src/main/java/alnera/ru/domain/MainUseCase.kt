package alnera.ru.domain

/**
 * 10 minutes in seconds: 10 * 60 = 600.
 */
private const val PLAYLIST_VALIDATE_TIMEOUT = 10L * 60L
