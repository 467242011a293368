package alnera.ru.ctv.ui.fragments

/**
 * Argument keys for the channel and archive programme guide; writer and reader must use the same
 * strings.
 */
private const val CHANNEL = "channel"
private const val ARCHIVE_EPG = "archiveEpg"
