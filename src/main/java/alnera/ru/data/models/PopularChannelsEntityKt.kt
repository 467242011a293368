/*
 * Maps each popular channel entity one to one into domain PopularChannelsData, copying id and
 * index and keeping list order; an empty list maps to an empty list.
 */
@file:JvmName("PopularChannelsEntityKt")

package alnera.ru.data.models

import alnera.ru.domain.models.config.PopularChannelsData

fun List<PopularChannelsEntity>.mapToPopularChannelsDataList(): List<PopularChannelsData> {
    return this.map { popularChannelsEntity ->
        alnera.ru.domain.models.config.PopularChannelsData(
            id = popularChannelsEntity.id,
            index = popularChannelsEntity.index
        )
    }
}
