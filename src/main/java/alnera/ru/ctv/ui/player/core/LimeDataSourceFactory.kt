package alnera.ru.ctv.ui.player.core

/**
 * Shares the same tag as the decorator so all loader logs can be filtered together.
 */
private const val LOADER_DEBUG_TAG = "PlayerLoaderDebug"
