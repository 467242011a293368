package alnera.ru.ctv.ui.fragments.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import alnera.ru.common.domain.models.epg.EpgDayTypeData
import alnera.ru.common.domain.usecases.epg.EpgByNumberOfDaysUseCase
import alnera.ru.common.domain.utils.DataState
import alnera.ru.ctv.ui.utils.mapToQueueChannelData
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.models.playlist.ChannelData

/**
 * The programme guide screen: keeps the channel it shows across recreation and loads the
 * programmes of that channel day by day.
 */
@HiltViewModel
class EpgViewModel @Inject constructor(
    presetsRepository: PresetsRepository,
    private val epgByNumberOfDaysUseCase: EpgByNumberOfDaysUseCase
) : BaseViewModel(presetsRepository) {

    private val channel = MutableLiveData<ChannelData?>()

    /**
     * The first call keeps [channel]; later calls, e.g. after the screen is recreated, get the
     * channel kept before.
     */
    fun getChannel(channel: ChannelData): LiveData<ChannelData?> {
        // The argument is never null, so the first call always wins. Because the view model
        // outlives screen recreation, the channel kept first stays.
        if (this.channel.value == null) {
            this.channel.value = channel
        }
        return this.channel
    }

    fun getProgram(channel: ChannelData): LiveData<DataState<List<EpgDayTypeData>>> {
        // Each call asks the use case again and returns the LiveData it gives, so observe the one
        // returned.
        return epgByNumberOfDaysUseCase.getAsLiveData(channel.mapToQueueChannelData())
    }
}
