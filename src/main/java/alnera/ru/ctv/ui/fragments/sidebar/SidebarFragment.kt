package alnera.ru.ctv.ui.fragments.sidebar

/**
 * These keys must match on both the side that sets a fragment result and the side that listens for
 * it.
 */
internal const val EXIT_APP_DIALOG_REQUEST_KEY = "EXIT_APP_DIALOG_REQUEST_KEY"
internal const val EPG_REQUEST_CHANNEL = "EpgRequestChannel"
internal const val EPG_REQUEST_KEY = "EpgRequestKey"
