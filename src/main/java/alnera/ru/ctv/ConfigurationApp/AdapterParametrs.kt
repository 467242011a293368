/*
 * Sets the per-row channel limits and item size values for channel list adapters, each with
 * separate _TV or _OLD counterparts.
 */
package alnera.ru.ctv.ConfigurationApp

class AdapterParametrs {

    companion object {

        const val MAX_CHANNEL_ADAPTER_LINE = 3
        const val MAX_CHANNEL_ADAPTER = 7
        const val MAX_CHANNEL_ADAPTER_OLD = 3

        const val CHANNEL_ITEM = 190
        const val CHANNEL_ITEM_TV = 235

        const val CHANNEL_ITEM_LINE = 190
        const val CHANNEL_ITEM_LINE_TV = 235

        const val CHANNEL_ITEM_SQUARE = 100
        const val CHANNEL_ITEM_SQUARE_TV = 135
    }
}
