/*
 * A fixed set of six reason constants with no further data.
 */
package alnera.ru.common.data.utils.playlist

enum class DownloadReasons {
    SWIPE, NULL_PLAYLIST, NOT_VALID_PLAYLIST, LOGIN, BUY_SUB, CHANGE_REGION
}
