/*
 * Wraps a ChannelData or a CategoryData behind one type, so a single list can hold both; each kind
 * reports its own constant ordinal, and the two kinds' ordinals differ.
 */
package alnera.ru.common.domain.models.playlist

interface ChannelCategoryData {

    val ordinal: Int

    class Channel(val channelData: ChannelData) : ChannelCategoryData {

        override val ordinal = ORDINAL

        companion object {
            const val ORDINAL = 45
        }
    }

    class Category(val categoryData: CategoryData) : ChannelCategoryData {

        override val ordinal = ORDINAL

        companion object {
            const val ORDINAL = 46
        }
    }
}
