/*
 * Loads the channel list for either the favourites screen or the full channel list, chosen by the
 * favourite flag, and exposes it as LiveData. EPG lookups, favourite toggling and reordering are
 * passed on to the playlist and EPG use cases. Loading starts once, in the init block at
 * construction, and every map the source emits replaces the current value seen by observers. The
 * same flag picks the Screen passed with EPG requests and the screen name sent with favourite
 * statistics.
 */
package alnera.ru.ctv.ViewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.schedulers.Schedulers
import alnera.ru.ctv.Constants.Enums.FavouriteAction
import alnera.ru.ctv.Constants.Enums.FavouriteScreen
import alnera.ru.ctv.Statitics.ApplicationStatisticsReporter
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.ProfileType
import alnera.ru.domain.Screen
import alnera.ru.domain.collections.IndexedMap
import alnera.ru.domain.epg.EpgUseCase
import alnera.ru.domain.models.epg.EpgData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.playlist.PlaylistUseCase

class ChannelsViewModel(
    val playlistUseCase: PlaylistUseCase,
    val epgUseCase: EpgUseCase,
    val presetsRepository: PresetsRepository,
    val favourite: Boolean,
    val profileType: ProfileType
) : ViewModel() {
    /**
     * Only this class writes the value; it is set with postValue because emissions arrive on an io
     * scheduler thread, not the main thread.
     */
    private val _channels: MutableLiveData<IndexedMap<String, ChannelData>> = MutableLiveData()
    val channels: LiveData<IndexedMap<String, ChannelData>>
        get() = _channels

    init {
        // Both subscribing and observing happen on io, so the callback runs off the main thread
        // and must post rather than set.
        playlistUseCase.getChannels(favourite, profileType)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { _channels.postValue(it) },
                // loading errors are ignored
                {}
            )
    }

    fun getEpgFlow(channel: ChannelData): EpgUseCase.EpgFlow {
        return epgUseCase.getEpgFlow(channel, getScreen())
    }

    /**
     * The favourite flag maps to the screen: true gives FAVOURITES, false gives CHANNELS.
     */
    private fun getScreen(): Screen {
        return when (favourite) {
            true -> Screen.FAVOURITES
            false -> Screen.CHANNELS
        }
    }

    fun getCurrentEpg(channel: ChannelData, epgList: List<EpgData>?): EpgData? {
        return epgUseCase.getCurrentEpg(channel, epgList)
    }

    fun getProgramTime(epgData: EpgData): String? {
        return epgUseCase.getProgramTime(epgData)
    }

    fun getProgramProgress(epgData: EpgData): Int {
        return epgUseCase.getProgramProgress(epgData)
    }

    /**
     * Flips the fav flag on the passed channel object in place, then saves or deletes it by id
     * according to the new value. Example: a channel with fav false on the favourites screen
     * reports ADD with FAVOURITE, becomes fav true and is saved.
     */
    fun updateFavourite(channel: ChannelData) {
        val channelId = channel.id
        // This check runs before the flip, so only adding a favourite is reported; removing one
        // sends nothing.
        if (!channel.fav) ApplicationStatisticsReporter.sendActionWithFavourite(
            channel,
            FavouriteAction.ADD,
            if (favourite) FavouriteScreen.FAVOURITE else FavouriteScreen.CHANNEL_LIST
        )
        channel.fav = !channel.fav
        if (channel.fav) playlistUseCase.saveFavouriteChannel(channelId.toInt()) else playlistUseCase.deleteFavouriteChannel(
            channelId.toInt()
        )
    }

    fun clearDisposable(channelId: String) {
        epgUseCase.clearDisposable(channelId)
    }

    fun shuffleFavourites(channelId: String, fromPosition: Int, toPosition: Int) {
        playlistUseCase.shuffleFavourites(channelId, fromPosition, toPosition)
    }
}
