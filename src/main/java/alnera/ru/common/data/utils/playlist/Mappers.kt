/*
 * Converts playlist data between network parsers, database entities and domain models. Parsers
 * become entities, entities become domain data, and favourite ids become position-indexed rows.
 * Pack ids are stored in entities as JSON array text and are rebuilt into a list of ints when the
 * domain model is made. Demo channels get a countdown computed from their stored end time and a
 * clock offset.
 */
package alnera.ru.common.data.utils.playlist

import java.util.concurrent.TimeUnit

import alnera.ru.common.data.api.request.playlist.CategoryParser
import alnera.ru.common.data.api.request.playlist.ChannelsParser
import alnera.ru.common.data.api.request.playlist.DemoChannelParser
import alnera.ru.common.data.database.entities.playlist.ChannelEntity
import alnera.ru.common.data.database.entities.playlist.DemoChannelEntity
import alnera.ru.common.data.database.entities.playlist.FavouriteChannelEntity
import alnera.ru.common.data.database.entities.playlist.PlaylistCategoryEntity
import alnera.ru.common.data.database.entities.playlist.quality.ChannelVideoQualityEntity
import alnera.ru.common.domain.models.playlist.CategoryData
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.models.playlist.ChannelVideoQualityData
import alnera.ru.common.domain.models.playlist.DemoChannelData
import alnera.ru.common.domain.models.playlist.FavouriteChannelData
import alnera.ru.common.domain.models.playlist.TimeDurationData

import org.json.JSONArray

/**
 * Both access times are multiplied by 1000, so accessTimeEnd holds milliseconds as
 * calculateTheRemainingTime reads it; packsId is stored as JSON array text.
 */
fun DemoChannelParser.mapToDemoChannelEntity() =
    DemoChannelEntity(
        channelId = channelId,
        channelName = channelName,
        isPublic = isPublic,
        image = image,
        dayArchive = dayArchive,
        packsId = JSONArray(packsId).toString(),
        category = category,
        isDemo = isDemo,
        isFavorite = isFavorite,
        timeZone = timeZone,
        index = index,
        stream = stream,
        streamSound = streamSound,
        streamArchive = streamArchive,
        nextAccessTime = accessTill * 1000,
        accessTimeEnd = nextAccess * 1000
    )

/**
 * Returns the minutes and seconds left until accessTimeEnd, measured against the device clock
 * shifted back by timeDiff milliseconds. Example: with the shifted clock at 1000000 ms and
 * accessTimeEnd at 1125000, 125 seconds remain, which gives 2 minutes 5 seconds.
 */
fun calculateTheRemainingTime(accessTimeEnd: Long, timeDiff: Long) =
    if (accessTimeEnd.toInt() == 0) {
        TimeDurationData(0, 0)
    } else {
        val timeLeftInSeconds = TimeUnit.MILLISECONDS.toSeconds(accessTimeEnd) - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - timeDiff)
        // Once the end time has passed, the result stays at 0:00 instead of going negative.
        if (timeLeftInSeconds > 0) {
            val minutes = (timeLeftInSeconds / 60).toInt()
            val seconds = (timeLeftInSeconds % 60).toInt()
            TimeDurationData(minutes, seconds)
        } else {
            TimeDurationData(0, 0)
        }
    }

/**
 * timeDiff defaults to 0, so the device clock is used unshifted; the time zone is narrowed to Int.
 */
fun DemoChannelEntity.mapToDemoChannelData(timeDiff: Long = 0L) =
    DemoChannelData(
        channelId = channelId,
        name = channelName,
        categoryId = category,
        livePath = stream,
        imageUrl = image,
        isDemo = isDemo,
        isPublic = isPublic,
        channelTimeZone = timeZone.toInt(),
        timeDurationData = calculateTheRemainingTime(accessTimeEnd, timeDiff),
        isFavorite = isFavorite
    )

fun List<CategoryParser>.mapToCategoryEntity() = this.map {
    PlaylistCategoryEntity(
        id = it.id,
        nameRu = it.nameRu,
        identifier = it.identifier,
        icon = it.icon,
        sort = it.sort,
        type = it.type
    )
}

/**
 * A null nameRu becomes an empty string.
 */
fun PlaylistCategoryEntity.mapToCategoryData() = CategoryData(
    id = id,
    nameRu = nameRu ?: "",
    identifier = identifier,
    icon = icon,
    sort = sort,
    type = type
)

fun List<PlaylistCategoryEntity>.mapListToCategoryData() =
    this.map { category -> category.mapToCategoryData() }

fun ChannelsParser.mapToChannelEntity() = ChannelEntity(
    channelId = channelId,
    channelName = channelName,
    isPublic = isPublic,
    image = image,
    sort = sort,
    dayArchive = dayArchive,
    packsId = JSONArray(packsId).toString(),
    category = category,
    isDemo = isDemo,
    isFavorite = isFavorite,
    timeZone = timeZone,
    index = index,
    stream = stream,
    streamSound = streamSound,
    streamArchive = streamArchive
)

fun List<ChannelsParser>.mapListToChannelEntity() = this.map { channel -> channel.mapToChannelEntity() }

/**
 * Quality data is attached only when an entity is passed in; mapListToChannelModel passes none, so
 * its channels have null quality.
 */
fun ChannelEntity.mapToChannelModel(videoQualityEntity: ChannelVideoQualityEntity? = null): ChannelData {
    val videoQualityData = videoQualityEntity?.let {
        ChannelVideoQualityData(
            id = it.qualityId,
            quality = it.quality,
            title = it.title
        )
    }

    // Blank packsId text gives an empty list; otherwise each element of the JSON array must be an
    // Int, or the cast throws.
    val packIds: List<Int> = packsId.takeIf { it.isNotBlank() }?.let {
        JSONArray(it).let { jsonArray -> (0..<jsonArray.length()).map { index -> jsonArray[index] as Int } }
    }.orEmpty()

    return ChannelData(
        categoryId = category,
        channelId = channelId,
        name = channelName,
        livePath = stream,
        imageUrl = image,
        isDemo = isDemo,
        isPublic = isPublic,
        channelTimeZone = timeZone.toInt(),
        isFavorite = isFavorite,
        packIds = packIds,
        videoQualityData = videoQualityData
    )
}

fun List<ChannelEntity>.mapListToChannelModel() = this.map { channel -> channel.mapToChannelModel() }

/**
 * Each id's index in the list becomes its stored position, so list order is favourite order.
 */
fun List<Long>.mapToListFavouriteChannelEntity() =
    mapIndexed { index, id -> FavouriteChannelEntity(id, index) }

fun FavouriteChannelData.mapToFavouriteChannelEntity() =
    FavouriteChannelEntity(favChannelId, position)

/**
 * The channel as shown: demo or not, and favourite when its id is among favoriteIds.
 */
fun ChannelData.mapToChannelData(isDemoChannel: Boolean, favoriteIds: Set<Long>): ChannelData =
    copy(isDemo = isDemoChannel, isFavorite = channelId in favoriteIds)

/**
 * Unlike the overload above, this one takes the favourite flag as given instead of looking it up
 * in a set.
 */
fun ChannelData.mapToChannelData(isDemoChannel: Boolean, isFavoriteChannelNow: Boolean): ChannelData =
    copy(isDemo = isDemoChannel, isFavorite = isFavoriteChannelNow)
