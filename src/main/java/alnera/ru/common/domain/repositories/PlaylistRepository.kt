/*
 * Declares the playlist data contract. Query methods return a Flow of DataState that wraps
 * channels, categories or a demo channel. The suspend load methods start fetches, and only
 * loadChannelById hands back a result. Region code and per-channel video quality are the shared
 * settings read and written here.
 */
package alnera.ru.common.domain.repositories

import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.playlist.CategoryData
import alnera.ru.common.domain.models.playlist.ChannelCategoryData
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.models.playlist.DemoChannelData
import alnera.ru.common.domain.models.playlist.RequestChannelData
import alnera.ru.common.domain.models.playlist.RequestDemoChannelData
import alnera.ru.common.domain.models.playlist.RequestPlaylistData
import alnera.ru.common.domain.utils.DataState

interface PlaylistRepository {

    fun clearAllVideoQualitiesForChannels()
    /**
     * timeDiff is taken as a Flow<Long> rather than a single value, the same way as in
     * getDemoChannel and getPlaylistWithCategory.
     */
    fun getPlaylist(
        timeDiff: Flow<Long>,
        requestPlaylistData: RequestPlaylistData
    ): Flow<DataState<List<ChannelData>>>
    fun getDemoChannel(
        timeDiff: Flow<Long>,
        requestDemoChannelData: RequestDemoChannelData
    ): Flow<DataState<DemoChannelData>>
    fun getPlaylistWithCategory( timeDiff: Flow<Long>, requestPlaylistData: RequestPlaylistData): Flow<DataState<List<ChannelCategoryData>>>
    fun getCategory(): Flow<DataState<List<CategoryData>>>
    fun getAllCategories(): Flow<DataState<List<CategoryData>>>
    fun getChannelById(channelId: Long): Flow<DataState<ChannelData>>
    fun searchChannelByName(searchText: String): Flow<DataState<List<ChannelData>>>
    fun searchChannelWithCategoryByName(searchText: String): Flow<DataState<List<ChannelCategoryData>>>
    fun getListChannelsByChannels(channelIdList: List<ChannelData>):   Flow<DataState<List<ChannelData>>>
    fun getListChannelsById(channelIdList: List<Long>): Flow<DataState<List<ChannelData>>>
    /**
     * Unlike the lookup getters, this suspends and returns a single DataState instead of a Flow.
     */
    suspend fun loadChannelById(requestChannelData: RequestChannelData): DataState<ChannelData>
    /**
     * Returns Unit, so no result or error reaches the caller through the return value.
     */
    suspend fun forcedLoadPlaylist(requestPlaylistData: RequestPlaylistData)
    suspend fun loadDemoChannel(requestDemoChannelData: RequestDemoChannelData)
    fun getRegionCode(): Int
    fun setRegionCode(regionCode: Int)
    /**
     * Saves per channelId; clearAllVideoQualitiesForChannels takes no id.
     */
    suspend fun saveVideoQualityForChannel(
        channelId: Long,
        qualityId: Int,
        qualityValue: Int,
        qualityTitle: String
    )
    /**
     * Not suspending, unlike forcedLoadPlaylist.
     */
    fun forcedLoadPlaylistWithOldCache()
}
