/*
 * Models the closed set of places a purchase flow can start from. Each variant reduces to a fixed
 * tag string in entryPoint and an ordered list of detail strings from details(). Variants without
 * extra context keep the interface's empty default. Variants with a String detail drop blank
 * values rather than emit empty entries.
 */
package tv.alnera.limemetrica.base

import java.io.Serializable

/**
 * Java serialization requires every field of every variant to be serializable, including
 * AdBlockType and LastViewedBanner, or writing the object fails at runtime.
 */
sealed interface PurchaseEntryPoint : Serializable {
    val entryPoint: String
    fun details(): List<String> = emptyList()

    data object Shelf : PurchaseEntryPoint {
        override val entryPoint: String
            get() = "shelf"
    }

    data class Feed(val titleId: Int?) : PurchaseEntryPoint {
        override val entryPoint: String
            get() = "feed"
        /**
         * A null titleId yields an empty list, while Feed(42) yields ["42"].
         */
        override fun details(): List<String> = listOfNotNull(titleId?.toString())
    }

    data class ChannelList(val channelId: Long, val isDemo: Boolean = false) : PurchaseEntryPoint {
        override val entryPoint
            get() = if (isDemo) "channel_list_demo" else "channel_list"
        override fun details(): List<String> = listOf(channelId.toString())
    }

    data class AdBlock(val blockType: AdBlockType, val blockId: String) : PurchaseEntryPoint {
        override val entryPoint: String
            get() = "ad_block"
        /**
         * The block type and id are combined by joinLevels into one entry instead of two separate
         * entries.
         */
        override fun details(): List<String> = listOf(joinLevels(blockType.value, blockId))
    }

    data object StartScreen : PurchaseEntryPoint {
        override val entryPoint: String
            get() = "start_screen"
    }

    data object SubsScreen : PurchaseEntryPoint {
        override val entryPoint: String
            get() = "subs_screen"
    }

    data class VodDemo(val contentId: String, val isClose: Boolean = false) : PurchaseEntryPoint {
        override val entryPoint
            get() = if (isClose) "vod_demo_close" else "vod_demo"

        override fun details(): List<String> =
            listOfNotNull(contentId.takeIf(String::isNotBlank))
    }

    data class CascadeOffer(val step: Int) : PurchaseEntryPoint {
        override val entryPoint: String
            get() = "cascade_offer"
        /**
         * The step is always emitted, even when it is zero or negative.
         */
        override fun details(): List<String> = listOf(step.toString())
    }

    data class VodCard(val contentId: String) : PurchaseEntryPoint {
        override val entryPoint: String
            get() = "vod_card"
        override fun details(): List<String> =
            listOfNotNull(contentId.takeIf(String::isNotBlank))
    }

    data object CounterOffer : PurchaseEntryPoint {
        override val entryPoint: String
            get() = "counter_offer"
    }

    data class Quality(val requestedQuality: String) : PurchaseEntryPoint {
        override val entryPoint: String
            get() = "quality"
        override fun details(): List<String> =
            listOfNotNull(requestedQuality.takeIf(String::isNotBlank))
    }

    data class Promocode(val code: String) : PurchaseEntryPoint {
        override val entryPoint: String
            get() = "promocode"
        override fun details(): List<String> =
            listOfNotNull(code.takeIf(String::isNotBlank))
    }

    data object Deeplink : PurchaseEntryPoint {
        override val entryPoint: String
            get() = "deeplink"
    }

    data class Banner(val lastBanner: LastViewedBanner?) : PurchaseEntryPoint {
        override val entryPoint: String
            get() = "banner"
        /**
         * All detail building goes to bannerLevels, including the case where lastBanner is null.
         */
        override fun details(): List<String> = bannerLevels(lastBanner)
    }

    data class Search(val query: String) : PurchaseEntryPoint {
        override val entryPoint: String
            get() = "search"
        override fun details(): List<String> = listOfNotNull(query.takeIf { it.isNotBlank() })
    }

    data class Push(val campaignId: String? = null) : PurchaseEntryPoint {
        override val entryPoint: String
            get() = "push"
        /**
         * Both a null and a blank campaignId give an empty list, while Push("c1") gives ["c1"].
         */
        override fun details(): List<String> = listOfNotNull(campaignId.takeUnless { it.isNullOrBlank() })
    }
}
