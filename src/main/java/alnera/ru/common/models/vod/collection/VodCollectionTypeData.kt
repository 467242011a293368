/*
 * Models each kind of VOD collection row as one case of a sealed class, so a `when` over it can be
 * exhaustive. Each case answers contentIsEmpty. Most cases do so by checking their own item list.
 * Most cases also carry an id, a title and a COLLECTION_TYPE string in a companion object.
 */
package alnera.ru.common.models.vod.collection

import alnera.ru.common.models.billing.PackData
import alnera.ru.common.models.playlist.ChannelShortData
import alnera.ru.common.models.vod.config.VodCategoryData
import alnera.ru.common.models.vod.config.VodGenresData
import alnera.ru.common.models.vod.playlist.VodPlaylistData
import alnera.ru.common.models.vod.viewhistory.ViewHistoryData

sealed class VodCollectionTypeData {
    /**
     * Reports whether the case has nothing to show. Each subclass decides from its own payload
     * alone.
     */
    abstract fun contentIsEmpty(): Boolean

    data class BigVodVerticalData(
        val playlist: List<VodPlaylistData>,
        val id: Int,
        val title: String
    ): VodCollectionTypeData() {
        companion object {
            /**
             * String key for this case. SubscriptionData and SubscriptionIdsData share one value,
             * so a key alone cannot tell those two apart.
             */
            const val COLLECTION_TYPE = "vod_top_collection"
        }

        override fun contentIsEmpty(): Boolean {
           return playlist.isEmpty()
        }
    }

    data class GenresData(val genres: List<VodGenresData>, val id: Int, val title: String): VodCollectionTypeData() {
        companion object {
            const val COLLECTION_TYPE = "vod_genres_collection"
        }

        override fun contentIsEmpty(): Boolean {
            return genres.isEmpty()
        }
    }

    /**
     * Has no id, title or type key. Emptiness depends only on the history list.
     */
    data class ViewHistoryType(
        val playlist: List<ViewHistoryData>
    ): VodCollectionTypeData() {

        override fun contentIsEmpty(): Boolean {
            return playlist.isEmpty()
        }
    }

    data class OnlineNowData(val channels: List<ChannelShortData>, val id: Int, val title: String): VodCollectionTypeData() {
        companion object {
            const val COLLECTION_TYPE = "tv_collection_broadcast"
        }

        override fun contentIsEmpty(): Boolean {
            return channels.isEmpty()
        }
    }

    data class SubscriptionData(val packs: PackData, val id: Int, val title: String): VodCollectionTypeData() {
        companion object {
            const val COLLECTION_TYPE = "vod_offer_banner"
        }

        override fun contentIsEmpty(): Boolean {
            // Always false. A single PackData is held rather than a list, so there is no item
            // count to check and this case is never treated as empty.
            return false
        }
    }

    data class SubscriptionIdsData(val packs: List<Long>, val id: Int, val title: String): VodCollectionTypeData() {
        companion object {
            /**
             * Same key as SubscriptionData. This form holds only pack ids as Long values and
             * counts as empty when the list has none.
             */
            const val COLLECTION_TYPE = "vod_offer_banner"
        }

        override fun contentIsEmpty(): Boolean {
            return packs.isEmpty()
        }
    }

    /**
     * Like CarouselData, this case carries no id, title or type key.
     */
    data class CategoryData(val categories: List<VodCategoryData>): VodCollectionTypeData() {
        override fun contentIsEmpty(): Boolean {
            return categories.isEmpty()
        }
    }

    data class TvData(val channels: List<ChannelShortData>, val id: Int, val title: String): VodCollectionTypeData() {
        companion object {
            const val COLLECTION_TYPE = "tv_collection"
        }

        override fun contentIsEmpty(): Boolean {
            return channels.isEmpty()
        }
    }

    data class NormalVodVerticalCardData(val playlist: List<VodPlaylistData>, val id: Int, val title: String): VodCollectionTypeData() {
        companion object {
            const val COLLECTION_TYPE = "vod_default_collection"
        }

        override fun contentIsEmpty(): Boolean {
            return playlist.isEmpty()
        }
    }

    data class NormalVodHorizontalCardData(val playlist: List<VodPlaylistData>, val id: Int, val title: String): VodCollectionTypeData() {
        companion object {
            /**
             * Differs from the vertical key only by the "_h" suffix. Both cases hold the same
             * playlist type, so only the class and key separate them.
             */
            const val COLLECTION_TYPE = "vod_default_collection_h"
        }

        override fun contentIsEmpty(): Boolean {
            return playlist.isEmpty()
        }
    }

    data class CarouselData(val playlist: List<VodPlaylistData>): VodCollectionTypeData() {
        override fun contentIsEmpty(): Boolean {
            return playlist.isEmpty()
        }
    }
}
