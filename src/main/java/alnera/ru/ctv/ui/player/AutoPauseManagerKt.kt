/*
 * Declares the log tag used by every log message in AutoPauseManager.
 */
package alnera.ru.ctv.ui.player

const val AUTO_PAUSE_LOG_TAG = "ctv_auto_pause"
