/*
 * Turns the channel list stream into EPG screen states and keeps the last mapped list, so that
 * per-channel EPG open flags can be toggled and emitted again. Loading starts at construction.
 * Each data update works out the selected index from the channel set through setSelectedChannel,
 * and channel clicks leave as OpenChannel events.
 */
package alnera.ru.ctv.ui.fragments.epg

import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import alnera.ru.common.domain.repositories.presets.PresetsRepository
import alnera.ru.ctv.ui.fragments.epg.model.ChannelModel
import alnera.ru.ctv.ui.fragments.viewmodels.StateViewModel
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.models.playlist.findPosition
import alnera.ru.domain.usecases.ChannelListUseCase
import alnera.ru.domain.utils.DataState

@HiltViewModel
class EpgChannelsViewModel @Inject constructor(
    private val channelListUseCase: ChannelListUseCase,
    presetsRepository: alnera.ru.domain.PresetsRepository,
    private val newPresetsRepository: PresetsRepository,
) : StateViewModel<EpgChannelsState, EpgChannelsEvent>(presetsRepository, EpgChannelsState.Loading) {

    /**
     * Only read when a data update arrives, so setting it after the list has loaded changes
     * nothing until the next emission.
     */
    private var selectedChannel: ChannelData? = null
    private var content: List<ChannelModel> = listOf()
    /**
     * Set to false once the first state has been emitted, whether Loading, Error or Content.
     */
    private var isFirstOpen = true

    init {
        loadData()
    }

    private fun loadData() {
        val disposable = channelListUseCase
            .getChannelList(false, newPresetsRepository.getDisplayFavoritesFlow())
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .map { state ->
                when (state) {
                    is DataState.Data -> {
                        // Entries of other types are dropped, so the selected index refers to this
                        // filtered list.
                        val filteredContent = state.item.filterIsInstance<ChannelData>()

                        val selectedIndex = getSelectedIndex(filteredContent)

                        content = filteredContent.map { channelData ->
                            ChannelModel(channelData = channelData, isEpgOpen = false)
                        }

                        EpgChannelsState.Content(content, selectedIndex, isFirstOpen)
                    }
                    is DataState.Loading -> EpgChannelsState.Loading
                    is DataState.Error -> EpgChannelsState.Error
                }
            }.subscribe(
                { state ->
                    safeLaunch {
                        emitState(state)
                        isFirstOpen = false
                    }
                },
                {
                    // A failing stream ends the subscription, and the screen stays on Error until
                    // retryLoad subscribes again.
                    safeLaunch {
                        emitState(EpgChannelsState.Error)
                    }
                },
            )

        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        compositeDisposable.clear()

        super.onCleared()
    }

    /**
     * Looks up the remembered channel by id and category. No selection, or a position below zero
     * such as -1, both give 0.
     */
    private fun getSelectedIndex(filteredContent: List<ChannelData>): Int {
        return selectedChannel?.let {
            val index = filteredContent.findPosition(it.id, it.category)

            if (index >= 0) {
                index
            } else {
                0
            }
        } ?: 0
    }

    fun retryLoad() {
        safeLaunch {
            emitState(EpgChannelsState.Loading)
        }

        loadData()
    }

    /**
     * Swaps in a copy of the matching model carrying the new flag; models not equal to
     * channelModel stay as they are.
     */
    fun onChangeEpgChannelState(channelModel: ChannelModel, isEpgOpen: Boolean) {
        content = content.map { epgChannelData ->
            if (epgChannelData == channelModel) {
                channelModel.copy(isEpgOpen = isEpgOpen)
            } else {
                epgChannelData
            }
        }

        safeLaunch {
            // Index 0 and isFirstOpen false are sent here whatever the remembered selection is.
            emitState(EpgChannelsState.Content(content, 0, false))
        }
    }

    fun setSelectedChannel(selectedChannel: ChannelData?) {
        this.selectedChannel = selectedChannel
    }

    fun openChannel(channel: ChannelModel) {
        safeLaunch {
            emitEvent(EpgChannelsEvent.OpenChannel(channel.channelData))
        }
    }
}
