package alnera.ru.ctv.ui.player.core

/**
 * Same log tag as the other loader classes, for one logcat filter.
 */
private const val LOADER_DEBUG_TAG = "PlayerLoaderDebug"
