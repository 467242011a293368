/*
 * Lists the states a channel list screen can show: loading, error, no favourites, an empty search
 * with its query, or channel data.
 */
package alnera.ru.ctv.ui.fragments.channels

import alnera.ru.domain.models.config.CategoriesData
import alnera.ru.domain.models.playlist.PlaylistItemData

interface ChannelsListUiState {
    object Loading : ChannelsListUiState
    object Error : ChannelsListUiState
    object NoFavourites : ChannelsListUiState
    data class SearchNoResult(val query: String) : ChannelsListUiState
    
    abstract class Channels(
        val channels: List<PlaylistItemData>,
        val categories: List<CategoriesData>
    ) : ChannelsListUiState

    class ChannelsList(
        channels: List<PlaylistItemData>,
        categories: List<CategoriesData>
    ) : Channels(channels, categories)

    /**
     * This does not extend Channels, so it carries no categories and does not match checks against
     * Channels.
     */
    class FilteredChannels(
        val channels: List<PlaylistItemData>
    ) : ChannelsListUiState
}
