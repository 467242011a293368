/*
 * Serves a fixed in-memory set of channels and categories in the same Flow<DataState> shapes that
 * playlist screens collect. getPlaylistWithCategory rebuilds both lists on every collection. It
 * emits Loading, waits one second and then emits what PlaylistUtils.toChannelAndCategoryData
 * builds from them. getChannelById searches the same channel list and emits exactly one result.
 * Nothing is kept between calls, because each private builder returns a new list every time it
 * runs, so concurrent collectors never share state.
 */
package alnera.ru.common.data.repositories.playlist

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import alnera.ru.common.data.utils.playlist.PlaylistUtils
import alnera.ru.common.domain.models.playlist.CategoryData
import alnera.ru.common.domain.models.playlist.ChannelCategoryData
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.models.playlist.RequestPlaylistData
import alnera.ru.common.domain.utils.DataState

/**
 * Has an empty injectable constructor, so it needs no sources to be provided. It declares no
 * supertype, so it cannot be used where PlaylistRepository is required.
 */
class MockPlaylistRepositoryImpl @Inject constructor() {

    /**
     * Cold flow: every collector runs the body again, gets its own Loading then Data pair and
     * waits through its own one-second delay.
     */
    fun getPlaylistWithCategory(
        timeDiff: Flow<Long>,
        requestPlaylistData: RequestPlaylistData
    ): Flow<DataState<List<ChannelCategoryData>>> = flow {
        // Loading comes first, so a collector has a pending state to show before the list exists.
        emit(DataState.Loading)
        // Suspends only the collecting coroutine for 1000 ms. If the collector is cancelled during
        // the wait, the flow ends without ever emitting Data.
        delay(1000)
        // The third argument is always an empty list. The result is whatever PlaylistUtils builds
        // from the eleven channel entries and four categories defined below.
        val result = PlaylistUtils.toChannelAndCategoryData(getChannels(), getCategoryMock(), emptyList())
        emit(DataState.Data(item = result))
    }

    /**
     * Emits a single value and completes, with no Loading step and no delay.
     */
    fun getChannelById(channelId: Long): Flow<DataState<ChannelData>> = flow {
        // find returns the first entry whose channelId matches. Several entries share channelId
        // 105 and 157, so a lookup of 105 always yields the first one listed, which has categoryId
        // 22. An id absent from the list, such as 0, falls through to DefaultError.
        val data = getChannels().find { it.channelId == channelId }
        if (data != null) {
            emit(DataState.Data(data))
        } else {
            // A missing id is reported as DefaultError, not as Data.
            emit(DataState.Error.DefaultError)
        }
    }

    /**
     * Built afresh on each call, in the order written. Every entry has positionNumber 3 and an
     * empty streams list. categoryId takes only the values 15, 22, 50 and 92, and each of them has
     * a matching entry in getCategoryMock. The same channelId can appear under more than one
     * categoryId, so a channel shows up once per category it is listed in.
     */
    private fun getChannels(): List<ChannelData> {
        return listOf(
            ChannelData(
                channelId = 105,
                name = "Первый канал",
                categoryId = 22,
                url = "https://media.example/p/STREAM_TOKEN,1720610122/streaming/1kanalott/324/1/index.m3u8",
                icon = "https://assets.example/static/channel/105/logo_256_1655386697.png",
                hasArchive = true,
                isAdult = false,
                positionNumber = 3,
                isPlaylistFromMyMinistra = true,
                streams = emptyList()
            ),
            ChannelData(
                channelId = 115,
                name = "Россия 1",
                categoryId = 22,
                url = "https://media.example/p/STREAM_TOKEN,1720610122/streaming/rossia1ott/324/1/index.m3u8",
                icon = "https://assets.example/static/channel/115/logo_256_1655391177.png",
                hasArchive = true,
                isAdult = false,
                positionNumber = 3,
                isPlaylistFromMyMinistra = true,
                streams = emptyList()
            ),
            ChannelData(
                channelId = 157,
                name = "Матч ТВ",
                categoryId = 15,
                url = "https://media.example/p/STREAM_TOKEN,1720610122/streaming/matchott/324/1/index.m3u8",
                icon = "https://assets.example/static/channel/157/logo_256_1655390359.png",
                hasArchive = false,
                isAdult = false,
                positionNumber = 3,
                isPlaylistFromMyMinistra = true,
                streams = emptyList()
            ),
            ChannelData(
                channelId = 10100,
                name = "НТВ",
                categoryId = 22,
                url = "https://media.example/p/STREAM_TOKEN,1720610122/streaming/ntvnn/324/1/index.m3u8",
                icon = "https://assets.example/static/channel/10100/logo_256_1655385292.png",
                hasArchive = true,
                isAdult = true,
                positionNumber = 3,
                isPlaylistFromMyMinistra = true,
                streams = emptyList()
            ),
            ChannelData(
                channelId = 105,
                name = "Первый канал",
                categoryId = 15,
                url = "https://media.example/p/STREAM_TOKEN,1720610122/streaming/1kanalott/324/1/index.m3u8",
                icon = "https://assets.example/static/channel/105/logo_256_1655386697.png",
                hasArchive = true,
                isAdult = false,
                positionNumber = 3,
                isPlaylistFromMyMinistra = true,
                streams = emptyList()
            ),
            ChannelData(
                channelId = 3,
                name = "Петербург - 5 канал",
                categoryId = 15,
                url = "https://media.example/p/STREAM_TOKEN,1720610122/streaming/5kanalott/324/1/index.m3u8",
                icon = "https://assets.example/static/channel/3/logo_256_1683697968.png",
                hasArchive = true,
                isAdult = true,
                positionNumber = 3,
                isPlaylistFromMyMinistra = true,
                streams = emptyList()
            ),
            ChannelData(
                channelId = 105,
                name = "Россия - К",
                categoryId = 22,
                url = "https://media.example/p/STREAM_TOKEN,1720610122/streaming/rossiak/324/1/index.m3u8",
                icon = "https://assets.example/static/channel/83/logo_256_1655391215.png",
                hasArchive = false,
                isAdult = false,
                positionNumber = 3,
                isPlaylistFromMyMinistra = true,
                streams = emptyList()
            ),
            ChannelData(
                channelId = 15576,
                name = "Novella TV",
                categoryId = 92 ,
                url = "https://media.example/p/STREAM_TOKEN,1720610122/streaming/telenovella/324/1/index.m3u8",
                icon = "https://assets.example/static/channel/15576/logo_256_1668760402.png",
                hasArchive = false,
                isAdult = true,
                positionNumber = 3,
                isPlaylistFromMyMinistra = true,
                streams = emptyList()
            ),
            ChannelData(
                channelId = 157,
                name = "Матч ТВ",
                categoryId = 92 ,
                url = "https://media.example/p/STREAM_TOKEN,1720610122/streaming/matchott/324/1/index.m3u8",
                icon = "https://assets.example/static/channel/157/logo_256_1655390359.png",
                hasArchive = false,
                isAdult = false,
                positionNumber = 3,
                isPlaylistFromMyMinistra = true,
                streams = emptyList()
            ),
            ChannelData(
                channelId = 105,
                name = "Первый канал",
                categoryId = 50,
                url = "https://media.example/p/STREAM_TOKEN,1720610122/streaming/1kanalott/324/1/index.m3u8",
                icon = "https://assets.example/static/channel/105/logo_256_1655386697.png",
                hasArchive = true,
                isAdult = false,
                positionNumber = 3,
                isPlaylistFromMyMinistra = true,
                streams = emptyList()
            ),
            ChannelData(
                channelId = 105,
                name = "Россия - К",
                categoryId = 50,
                url = "https://media.example/p/STREAM_TOKEN,1720610122/streaming/rossiak/324/1/index.m3u8",
                icon = "https://assets.example/static/channel/83/logo_256_1655391215.png",
                hasArchive = false,
                isAdult = false,
                positionNumber = 3,
                isPlaylistFromMyMinistra = true,
                streams = emptyList()
            )
        )
    }

    /**
     * Four categories whose first argument holds the values that the channels' categoryId refers
     * to. The fifth argument numbers them 1 to 4 in the order written, and each call returns a new
     * list.
     */
    private fun getCategoryMock(): List<CategoryData> {
        return listOf(
            CategoryData(
                15,
                "",
                "Избранное",
                "https://assets.example/static/category-icon/ikonka-_izbrannye_1709202036.png",
                1,
                "",
            ),
            CategoryData(
                92,
                "",
                "Развлечения",
                "https://assets.example/static/category-icon/ikonka-_razvlecheniya_1679658931.png",
                2,
                "",
            ),
            CategoryData(
                22,
                "",
                "Эфирные",
                "https://assets.example/static/category-icon/ikonka-_efirnye_1679658741.png",
                3,
                "",
            ),
            CategoryData(
                50,
                "",
                "Новости",
                "https://assets.example/static/category-icon/ikonka-_novosti_1679658812.png",
                4,
                "",
            ),
        )
    }
}
