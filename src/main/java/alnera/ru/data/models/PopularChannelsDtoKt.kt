/*
 * Turns each DTO channel into a PopularChannelsEntity with the same id and index; lifeTime is
 * dropped.
 */
@file:JvmName("PopularChannelsDtoKt")

package alnera.ru.data.models

fun PopularChannelsDto.mapToPopularChannelsEntity(): List<PopularChannelsEntity> {
    return this.channels.map { popularChannelDto ->
        PopularChannelsEntity(
            id = popularChannelDto.id,
            index = popularChannelDto.index
        )
    }
}
