/*
 * Feeds the channel list screen a LiveData UI state built from the channel use case, narrowed by
 * favourites-only mode and a search query. init subscribes to the playlist for the chosen mode,
 * caches loaded channels and posts Loading, Error, NoFavourites, the full list or a filtered
 * result. Setting searchQuery filters the cached list again. Favourite edits go to the favourite
 * use case. Banner and premium icon visibility come from billing, the conditions data and the
 * premium icon use case.
 */
package alnera.ru.ctv.ui.fragments.viewmodels

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.domain.utils.LogD
import alnera.ru.ctv.ui.fragments.channels.ChannelsListUiState
import alnera.ru.domain.DataStatus
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.ProfileType
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.usecases.ChannelListUseCase
import alnera.ru.domain.usecases.FavouriteUseCase
import alnera.ru.domain.usecases.KidsModeUseCase
import alnera.ru.domain.usecases.PremiumIconUseCase

class ChannelsViewModel @Inject constructor(
    presetsRepository: PresetsRepository,
    currentEpgUseCase: CurrentEpgUseCase,
    private val channelListUseCase: ChannelListUseCase,
    private val favouriteUseCase: FavouriteUseCase,
    private val kidsModeUseCase: KidsModeUseCase,
    private val premiumIconUseCase: PremiumIconUseCase,
    private val billing: Billing,
    private val conditionsData: ConditionsData
) : BaseViewModel(presetsRepository) {

    /**
     * Starts as Loading. Every update uses postValue, so observers see it asynchronously on the
     * main thread.
     */
    private val _uiState = MutableLiveData<ChannelsListUiState>(ChannelsListUiState.Loading)
    val uiState: LiveData<ChannelsListUiState>
        get() = _uiState

    /**
     * Stays null until the first LOADED emission. Later emissions replace it.
     */
    private var channels: List<ChannelData>? = null
    fun init(favouriteChannels: Boolean) {
        LogD.d("ChannelsFragmentViewModel", "init called with state ${_uiState.value}")

        // Re-subscribes only when the mode changes, so repeated calls with the same flag keep the
        // running subscription. destroy drops the previous subscription first.
        if (this.favouriteChannels == null || this.favouriteChannels != favouriteChannels) {
            this.favouriteChannels = favouriteChannels
            favouriteUseCase.setLastPlace(favouriteChannels)
            destroy()
            // Both schedulers are io, so results are handled off the main thread, which is why
            // each state is posted rather than set.
            compositeDisposable.add(channelListUseCase.getChannels(ProfileType.DEFAULT, favouriteChannels)
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(
                    { playlist ->
                        when (playlist.status) {
                            DataStatus.LOADED -> {
                                channels = playlist.channels
                                when {
                                    // In favourites mode, an empty playlist shows NoFavourites
                                    // instead of an empty list and skips search filtering.
                                    favouriteChannels && channels!!.isEmpty() -> {
                                        _uiState.postValue(ChannelsListUiState.NoFavourites)
                                    }

                                    // A query typed before the playlist loaded is applied as soon
                                    // as it arrives.
                                    searchQuery.isNotEmpty() -> {
                                        filterChannels(channels!!)
                                    }

                                    else -> {
                                        _uiState.postValue(ChannelsListUiState.ChannelsList(channels!!))
                                    }
                                }
                            }
                            DataStatus.LOADING -> _uiState.postValue(ChannelsListUiState.Loading)
                            DataStatus.ERROR -> _uiState.postValue(ChannelsListUiState.Error)
                            else -> Unit

                        }
                    },
                    { _ ->
                        _uiState.postValue(ChannelsListUiState.Error)

                    }
                )
            )
        }

    }

    fun forceUpdatePlaylist(){
        channelListUseCase.forceUpdatePlaylist()
    }

    val currentEpgUseCase = currentEpgUseCase
    private var favouriteChannels: Boolean? = null

    var searchQuery = ""
        set(value) {
            field = value
            // Filtering runs only in a Channels or SearchNoResult state. Otherwise the query is
            // just stored, and init's LOADED branch applies it later.
            if (uiState.value is ChannelsListUiState.Channels ||
                uiState.value is ChannelsListUiState.SearchNoResult) {
                filterChannels(channels!!)
            }
        }

    /**
     * An empty result gives SearchNoResult, a non-empty result with a query gives
     * FilteredChannels, and an empty query gives the full list. Example: query "x" matching
     * nothing posts SearchNoResult("x"); clearing it posts ChannelsList(channels), unless filter
     * returns nothing for an empty query.
     */
    private fun filterChannels(channels: List<ChannelData>) {
        val filteredChannels = channelListUseCase.filter(channels, searchQuery)
        _uiState.postValue(when {
            filteredChannels.isEmpty() -> {
                ChannelsListUiState.SearchNoResult(searchQuery)
            }

            searchQuery.isNotEmpty() -> {
                ChannelsListUiState.FilteredChannels(filteredChannels)
            }
            else -> {
                ChannelsListUiState.ChannelsList(channels)
            }
        })    }

    override fun destroy() {
        // Uses clear rather than dispose, so init can add new subscriptions to the same composite
        // afterwards.
        compositeDisposable.clear()
        System.gc()
    }
    val kidsMoveAvailable = kidsModeUseCase.getKidsModeAvailable()
    /**
     * Maps premium icon availability to View.VISIBLE when true and View.GONE when false.
     */
    val premiumVisibility = premiumIconUseCase.availability.map { isPremiumIconAvailable ->
        if (isPremiumIconAvailable) {
            return@map View.VISIBLE
        }
        View.GONE
    }

    fun reverseFavourite(channelData: ChannelData) {
        favouriteUseCase.reverse(channelData)
    }

    fun removeFavourite(channelData: ChannelData) {
        favouriteUseCase.remove(channelData)
    }

    fun swapFavourites(dragChannel: ChannelData, dropChannel: ChannelData) {
        favouriteUseCase.sort(dragChannel, dropChannel)
    }

    /**
     * Chosen once at construction. It is false in TV mode or without WebView, and otherwise true
     * while billing reports no subscription.
     */
    val bannersSpaceAvailable: LiveData<Boolean> = if (conditionsData.tvMode || !conditionsData.isWebViewAvailable) MutableLiveData(false)
    else billing.liveDataHasSubscribed.map { !it.isHasSubscribed }

}
