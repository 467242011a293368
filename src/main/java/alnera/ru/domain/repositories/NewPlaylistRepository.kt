/*
 * Declares playlist access by profile type with a favourite-channels flag, either as a one-shot
 * Single or as an ongoing Flowable stream, plus a forced refresh.
 */
package alnera.ru.domain.repositories

import io.reactivex.Flowable
import io.reactivex.Single
import alnera.ru.domain.ProfileType
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.playlist.CurrentPlaylist
import alnera.ru.domain.requests.RequestInterface

interface NewPlaylistRepository {
    fun getPlaylist(profileType: ProfileType, favouriteChannels: Boolean): Single<CurrentPlaylist>
    fun getPlaylistFlowable(profileType: ProfileType, favouriteChannels: Boolean): Flowable<CurrentPlaylist>
    /**
     * Returns nothing, so any result reaches the caller through the passed RequestInterface
     * listener.
     */
    fun forceUpdatePlaylist(requestInterface: RequestInterface<List<ChannelData>>)
}
