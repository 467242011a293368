package alnera.ru.domain.models.playlist

/**
 * One row of the channel list: a channel (ChannelData) or a category header.
 */
interface PlaylistItemData {
    /**
     * A header row; as a data class, two headers with equal names are equal.
     */
    data class CategoryData(val name: String) : PlaylistItemData
}
