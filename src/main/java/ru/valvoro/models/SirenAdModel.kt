/*
 * Turns parsed ad data into a DomainAdModel. Pre, pause, post and pre-pause rolls become basic
 * descriptions holding a URL list, an optional promo cover and a limit. Mid and content rolls
 * become pointed descriptions that repeat the same lists once per point of the first playlist
 * item's matching roll. Missing data does not throw: absent rolls give empty lists and a limit of
 * Int.MAX_VALUE.
 */
package ru.valvoro.models

class SirenAdModel(val data: SirenData) {

    private fun createBasicRollDescription(roll: SirenAdRoll?): BasicRollDescription {
        // With no roll or no limiter the limit falls back to Int.MAX_VALUE.
        val limiter = roll?.params?.limiter ?: Int.MAX_VALUE
        // Items lacking a URL or a type are dropped, so three items with one null type give two
        // URLs.
        val items = roll?.items?.mapNotNull { adItem ->
            val itemToCheck = adItem.item
            val typeToCheck = adItem.type
            if (itemToCheck != null && typeToCheck != null) {
                RollURLItem(itemToCheck, typeToCheck)
            } else {
                null
            }
        } ?: emptyList()
        // The cover is the first promo item's URL and may be null; promo items also stay in the
        // URL list.
        val cover = roll?.items?.firstOrNull {
            it.type == RollItemType.promo
        }?.item

        return BasicRollDescription(
            rollData = BasicRoll(
                urls = items,
                promoUrl = cover
            ),
            limit = limiter
        )
    }

    private fun createPointedRollDescription(roll: SirenAdRoll?, playlistRoll: SirenPlaylistRoll?): PointedRollDescription {
        val limiter = roll?.params?.limiter ?: Int.MAX_VALUE

        // One pointed roll per playlist point, each carrying the full item list of the ad roll
        val rolls = playlistRoll?.points?.map { point ->
            val items = roll?.items?.mapNotNull { adItem ->
                val itemToCheck = adItem.item
                val typeToCheck = adItem.type
                if (itemToCheck != null && typeToCheck != null) {
                    RollURLItem(itemToCheck, typeToCheck)
                } else {
                    null
                }
            } ?: emptyList()
            val cover = roll?.items?.firstOrNull {
                it.type == RollItemType.promo
            }?.item
            // A point without a position defaults to 0.0, and missing placeholders give an empty
            // map.
            val pointPosition = point.point ?: 0.0
            val placeholdersMap = point.placeholders?.map ?: emptyMap()
            PointedRoll(
                urls = items,
                promoUrl = cover,
                point = pointPosition,
                placeholders = placeholdersMap
            )
        } ?: emptyList()

        return PointedRollDescription(
            rollData = rolls,
            limit = limiter
        )
    }

    fun toDomainModel(): DomainAdModel {
        // Only the first playlist item supplies mid and content roll points; with an empty
        // playlist both pointed lists are empty.
        val firstPlaylistRoll = data.playlist.items.firstOrNull()

        val preRoll = data.config.ad?.preRoll
        val preRollResult = createBasicRollDescription(preRoll)

        val pauseRoll = data.config.ad?.pauseRoll
        val pauseRollResult = createBasicRollDescription(pauseRoll)

        val postRoll = data.config.ad?.postRoll
        val postRollResult = createBasicRollDescription(postRoll)

        val prePauseRoll = data.config.ad?.prePauseRoll
        val prePauseRollResult = createBasicRollDescription(prePauseRoll)

        val midRoll = data.config.ad?.midRoll
        val midRollResult = createPointedRollDescription(
            roll = midRoll,
            playlistRoll = firstPlaylistRoll?.midrolls
        )

        val contentRoll = data.config.ad?.contentRoll
        val contentRollResult = createPointedRollDescription(
            roll = contentRoll,
            playlistRoll = firstPlaylistRoll?.contentrolls
        )

        return DomainAdModel(
            preRoll = preRollResult,
            pauseRoll = pauseRollResult,
            postRoll = postRollResult,
            prePauseRoll = prePauseRollResult,
            midRoll = midRollResult,
            contentRoll = contentRollResult
        )
    }
}
