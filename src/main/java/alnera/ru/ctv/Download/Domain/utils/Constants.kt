/*
 * Holds a shared channel update interval of six hours, in milliseconds.
 */
package alnera.ru.ctv.Download.Domain.utils

class Constants {
    companion object {
        const val CHANNEL_UPDATE_FREQUENCY: Int = 60 * 6 * 60 * 1000
    }
}
