/*
 * Reads the playlist's channels, categories, demo channels, cache record and per-channel video
 * quality from the database DAOs, and maps entities to domain models. Every read except the cache
 * lookup returns a Flow derived from a DAO flow, so callers get new values when the DAO emits. A
 * channel looked up by id also gets its saved video quality. The demo channel flow is combined
 * with a time-offset flow, and cache validity is checked against the offset current time, the
 * requested time zone and the region in PlaylistRepositoryImpl.regionFlow.
 */
package alnera.ru.common.data.repositories.playlist.sources.local

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import alnera.ru.common.data.database.AppDatabase
import alnera.ru.common.data.database.entities.playlist.ChannelCacheEntity
import alnera.ru.common.data.database.entities.playlist.DemoChannelEntity
import alnera.ru.common.data.database.entities.playlist.quality.ChannelVideoQualityEntity
import alnera.ru.common.data.repositories.playlist.PlaylistRepositoryImpl
import alnera.ru.common.data.utils.playlist.mapListToCategoryData
import alnera.ru.common.data.utils.playlist.mapToChannelModel
import alnera.ru.common.domain.models.playlist.CategoryData
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.models.playlist.RequestPlaylistData
import alnera.ru.common.domain.utils.TimeUtil

class PlaylistLocalSource @Inject constructor(
    private val dataBase: AppDatabase
) {

    /**
     * On each channel emission the quality is read once with firstOrNull, so a change to the
     * quality alone does not emit a new value. A null channel gives null.
     */
    fun getChannelById(channelId: Long): Flow<ChannelData?> {
        return dataBase.playlistDao().getChannelById(channelId).map { channelEntity ->
            val channelVideoQuality =
                dataBase.channelVideoQualityDao().getVideoQuality(channelId).firstOrNull()

            channelEntity?.let { activeChannel ->
                activeChannel.mapToChannelModel(channelVideoQuality)
            }
        }
    }

    fun getListChannelsById(channelIdList: List<Long>): Flow<List<ChannelData>> {
        // Unlike getChannelById, these channels are mapped without a video quality argument. The
        // same applies to search and the full playlist.
        return dataBase.playlistDao().getListChannelsById(channelIdList).map { channelsList ->
            channelsList.map { channelEntity ->
                channelEntity.mapToChannelModel()
            }
        }
    }

    fun searchChannelByName(searchText: String): Flow<List<ChannelData>> {
        return dataBase.playlistDao().searchChannelByName(searchText).map { channelsList ->
            channelsList.map { channelEntity ->
                channelEntity.mapToChannelModel()
            }
        }
    }

    fun getDemoChannel(
        channelId: Long,
        timeDiff: Flow<Long>
    ): Flow<DemoChannelEntity?> {
        // Emits again whenever either the DAO flow or timeDiff emits.
        return dataBase.demoChannelDao().getDemoChannel(channelId = channelId)
            .validateDemoChannel(timeDiff)
    }

    fun getPlaylist(): Flow<List<ChannelData>> {
        return dataBase.playlistDao().getChannels().map { channelsList ->
            channelsList.map { channelEntity ->
                channelEntity.mapToChannelModel()
            }
        }
    }

    fun getCategory(): Flow<List<CategoryData>> {
        return dataBase.categoryDao().getCategory().map { categoryEntity ->
            categoryEntity.mapListToCategoryData()
        }
    }

    fun getCategoriesByIds(categoryIds: List<Long>): Flow<List<CategoryData>> {
        return dataBase.categoryDao().getCategoriesByIds(categoryIds = categoryIds)
            .map { categoryEntity ->
                categoryEntity.mapListToCategoryData()
            }
    }

    suspend fun getPlaylistCache(): ChannelCacheEntity? {
        return dataBase.channelCacheDao().getChannelsCaches()
    }

    fun isPlaylistValid(
        timeDiff: Long,
        requestPlaylistData: RequestPlaylistData,
        cache: ChannelCacheEntity
    ): Boolean {
        // All three checks must pass. The time check is strict: with an offset current time of
        // 1000 and a timeOfLife of 1000, the cache is invalid. A region change in regionFlow also
        // invalidates a cache that has not expired.
        return TimeUtil.getCurrentTime(timeDiff) < cache.timeOfLife &&
                cache.timeZone == requestPlaylistData.tz &&
                cache.region == PlaylistRepositoryImpl.regionFlow.value
    }

    // Drops the demo channel once its lifetime has run out
    private fun Flow<DemoChannelEntity?>.validateDemoChannel(
        timeDiff: Flow<Long>
    ): Flow<DemoChannelEntity?> {
        // combine emits nothing until both flows have emitted once. Expiry is only rechecked when
        // one of them emits, not on a timer. A null demo channel stays null.
        return this.combine(timeDiff) { demoChannel, diff ->
            demoChannel?.takeIf { TimeUtil.getCurrentTime(diff) < it.accessTimeEnd }
        }
    }

    suspend fun saveVideoQualityForChannel(channelId: Long,
                                           qualityId: Int,
                                           qualityValue: Int,
                                           qualityTitle: String) {
        // The quality is stored under the channel id, and getChannelById reads it back from there.
        dataBase.channelVideoQualityDao().insert(ChannelVideoQualityEntity(
            channelId = channelId,
            qualityId = qualityId,
            quality = qualityValue,
            title = qualityTitle
        ))
    }

    suspend fun clearAllVideoQualitiesForChannels() {
        // This removes the saved qualities of every channel, not just one.
        dataBase.channelVideoQualityDao().clearAllData()
    }
}
