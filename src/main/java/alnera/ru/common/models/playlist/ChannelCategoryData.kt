/*
 * Wraps either a ChannelData or a CategoryData in one sealed type, so a single collection can hold
 * both.
 */
package alnera.ru.common.models.playlist

sealed interface ChannelCategoryData {

    /**
     * Each subtype fixes this from its companion ORDINAL, 45 for Channel and 46 for Category.
     */
    val ordinal: Int

    class Channel(val channelData: ChannelData): ChannelCategoryData {
        override val ordinal = ORDINAL

        companion object {
            const val ORDINAL = 45
        }
    }

    class Category(val categoryData: CategoryData): ChannelCategoryData {
        override val ordinal = ORDINAL

        companion object {
            const val ORDINAL = 46
        }
    }
}
