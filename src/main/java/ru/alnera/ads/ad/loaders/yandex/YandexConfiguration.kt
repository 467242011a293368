package ru.alnera.ads.ad.loaders.yandex

import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.enums.BlockPalace

/**
 * The custom parameters a Yandex instream request carries: the channel and the placement of the
 * slot, so the ad server can target them. Without a channel there is nothing to add.
 */
internal object YandexConfiguration {

    private const val CHANNEL_ID = "channel_id"
    private const val PLACEMENT = "placement"
    private const val BLOCK_ID = "block_id"

    fun prepareChannelId(
        fullScreenBlock: FullScreenBlock,
        channelId: Int,
        blockPalace: BlockPalace?
    ): Map<String, String>? {
        // A channel of 0 means no map at all, not an empty one.
        if (channelId == 0) return null
        // Example: channel 42 and block "b1" with no placement gives {channel_id=42, block_id=b1}.
        return buildMap {
            put(CHANNEL_ID, channelId.toString())
            put(BLOCK_ID, fullScreenBlock.id)
            // The placement key is added only when blockPalace is not null.
            blockPalace?.let { put(PLACEMENT, it.field) }
        }
    }
}
