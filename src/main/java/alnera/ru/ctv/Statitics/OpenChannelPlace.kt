/*
 * Closed set of places a channel can be opened from: singleton data objects plus one category
 * variant, so a `when` over it needs no else branch.
 */
package alnera.ru.ctv.Statitics

sealed interface OpenChannelPlace {
    data object Channels : OpenChannelPlace

    data object ViewIcons : OpenChannelPlace

    data object ViewArrow : OpenChannelPlace

    data object Search : OpenChannelPlace

    /**
     * The only variant carrying data, compared by both category id and name.
     */
    data class ChannelsCategory(
        val id: Int,
        val name: String
    ) : OpenChannelPlace

    data object ChannelPopular : OpenChannelPlace

    data object LastChannel : OpenChannelPlace

    data object Favourite : OpenChannelPlace

    data object KidsMode : OpenChannelPlace

    data object Epg : OpenChannelPlace

    data object Push : OpenChannelPlace

    data object TvRemoteSearch : OpenChannelPlace
}
