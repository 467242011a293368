/*
 * Builds the state for channels grouped by category from already-loaded channel, category and
 * favourite lists, and requests a remote download when the local playlist is missing or no longer
 * valid. The invoke operator takes one set of combined inputs, publishes the requested region,
 * reads the local cache, optionally fetches the all-channels category and then picks one of three
 * outcomes. Usable data is merged by PlaylistUtils.toChannelAndCategoryData, with otherChannel
 * passed as the favourites list.
 */
package alnera.ru.common.data.repositories.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

import alnera.ru.common.data.utils.playlist.DownloadReasons
import alnera.ru.common.data.utils.playlist.PlaylistUtils
import alnera.ru.common.domain.models.playlist.CategoryData
import alnera.ru.common.domain.models.playlist.ChannelCategoryData
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.models.playlist.RequestPlaylistData
import alnera.ru.common.domain.utils.DataState

internal class PlaylistWithCategoryTransform(
    private val requestPlaylistData: RequestPlaylistData,
    private val repository: PlaylistRepositoryImpl,
    private val timeDiff: Flow<Long>
) {
    suspend operator fun invoke(
        channel: List<ChannelData>,
        category: List<CategoryData>,
        otherChannel: List<ChannelData>,
        timeDiff: Long,
        recommend: Unit
    ): DataState<List<ChannelCategoryData>> {
        // The region is sent with tryEmit, which does not suspend, before any cache or network
        // work.
        PlaylistRepositoryImpl._regionFlow.tryEmit(requestPlaylistData.region)
        val localCache = repository.playlistLocalSource.getPlaylistCache()

        val categoryList = category.toMutableList()
        var allCategory: CategoryData? = null
        // The all-channels category is fetched only when it is enabled and at least one category
        // exists; otherwise null is passed to the merge.
        if (requestPlaylistData.isAllCategoryEnabled && categoryList.isNotEmpty()) {
            allCategory = repository.getAllCategory()
        }

        return when {
            // This check comes first, so the validity test below always receives a non-null cache.
            channel.isNullOrEmpty() || localCache == null -> {

                val data = repository.playlistRemoteSource.downloadPlaylistIfPossible(
                    requestPlaylistData = requestPlaylistData,
                    downloadReasons = DownloadReasons.NULL_PLAYLIST,
                    timeDiff = timeDiff,
                )

                if (data == null) {
                    DataState.Loading
                } else {
                    DataState.Error.DefaultError
                }
            }

            // Validity uses the first value of the timeDiff flow property, while both download
            // calls use the timeDiff argument.
            repository.playlistLocalSource.isPlaylistValid(
                this@PlaylistWithCategoryTransform.timeDiff.first(),
                requestPlaylistData,
                localCache,
            ) -> {
                DataState.Data(
                    data = PlaylistUtils.toChannelAndCategoryData(
                        channelList = channel,
                        categoryList = categoryList,
                        favoritesList = otherChannel,
                        allCategory = allCategory,
                    )
                )
            }

            else -> {
                val data = repository.playlistRemoteSource.downloadPlaylistIfPossible(
                    requestPlaylistData = requestPlaylistData,
                    downloadReasons = DownloadReasons.NOT_VALID_PLAYLIST,
                    timeDiff = timeDiff,
                )

                // This branch is reached only with a non-empty channel list, so the current
                // channels are still returned while a download for the invalid playlist is
                // requested.
                if (channel.isNotEmpty()) {
                    DataState.Data(
                        data = PlaylistUtils.toChannelAndCategoryData(
                            channelList = channel,
                            categoryList = categoryList,
                            favoritesList = otherChannel,
                            allCategory = allCategory,
                        )
                    )
                } else {
                    if (data == null) {
                        DataState.Loading
                    } else {
                        DataState.Error.DefaultError
                    }
                }

            }
        }
    }
}
