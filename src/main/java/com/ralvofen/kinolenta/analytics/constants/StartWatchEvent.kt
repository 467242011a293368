/*
 * Defines the string names and values for a "start watch" analytics event, together with two
 * sealed hierarchies that describe each watch start. Type records how the content was accessed:
 * free, for a coin price, by unlock, or through a named subscription. Source records where
 * playback began, and each case supplies its own key string. Named sources also carry a display
 * name and an id. The object holds no state.
 */
package com.ralvofen.kinolenta.analytics.constants

import java.io.Serializable

object StartWatchEvent {
    const val START_WATCH = "start watch"
    const val SOURCE = "source"

    const val FREE = "free"
    const val PAID = "paid"
    const val UNLOCK = "unlock"
    const val SUBSCRIPTION = "subscription"

    const val LANGUAGE = "lang"
    const val SUBTITLES = "subt"

    const val OFF = "off"

    /**
     * Type cases carry no key string; only Coins keeps a price and Subscription a name, and the
     * other two hold no data.
     */
    sealed interface Type {
        data object Free : Type

        data class Coins(
            val price: Int
        ) : Type

        data object Unlock : Type

        data class Subscription(
            val subscriptionName: String
        ) : Type
    }

    /**
     * Source implements java.io.Serializable, so every case can be written by Java serialization.
     * Each case overrides key with a fixed string.
     */
    sealed interface Source : Serializable {
        val key: String

        data object InfoBanner : Source {
            override val key = "infoBanner"
        }

        data object Carousel : Source {
            override val key = "carousel"
        }

        data object Feed : Source {
            override val key = "feed"
        }

        data object FeedTab : Source {
            override val key = "feed_tab"
        }

        data object ContinueWatching : Source {
            override val key = "continueWatching"
        }

        data object CarouselDetails : Source {
            override val key = "carousel_details"
        }

        /**
         * Named sources expose metrica, which joins name and id with a colon; for example, name
         * "Drama" and id 7 give "Drama:7".
         */
        sealed interface Named : Source {
            val name: String
            val id: Int

            val metrica: String get() = "$name:$id"
        }

        data class Genre(override val name: String, override val id: Int) : Named {
            override val key = "genre"
        }

        /**
         * Collection shares the key "collection" with CollectionNotNamed, so key alone cannot tell
         * them apart; only this Named case offers metrica.
         */
        data class Collection(override val name: String, override val id: Int) : Named {
            override val key = "collection"
        }

        data class CollectionDetails(override val name: String, override val id: Int) : Named {
            override val key = "collection_details"
        }

        data object CollectionNotNamed : Source {
            override val key = "collection"
        }

        data object Favorites : Source {
            override val key = "favorites"
        }

        data object History : Source {
            override val key = "history"
        }

        data object EpisodesList : Source {
            override val key = "list"
        }

        data object Search : Source {
            override val key = "search"
        }

        data object Previous : Source {
            override val key = "previous"
        }

        data object AutoPlayNextEpisode : Source {
            override val key = "next"
        }

        data object DeepLink : Source {
            override val key = "deeplink"
        }

        data object Catalog : Source {
            override val key = "catalog"
        }

        data object TvPreroll : Source {
            override val key = "tvPreroll"
        }

        data object Main : Source {
            override val key = "main"
        }
    }
}
