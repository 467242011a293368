package alnera.ru.data.repository

import alnera.ru.data.remote.PlaylistService
import alnera.ru.data.repository.playlist.AWrapper
import alnera.ru.data.requests.RequestCallback
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.channel.ChannelRepository
import alnera.ru.domain.models.ChannelRequestData
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.playlist.PlaylistRepository
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.domain.utils.LogD

/**
 * One channel's fresh stream data (v4/channel); a channel the playlist holds is updated with it.
 */
class ChannelRepositoryImpl(
    private val xlhdAgent: String,
    private val userAgent: String,
    presetsRepository: PresetsRepository,
    conditionsData: ConditionsData,
    private val playlistRepository: PlaylistRepository,
    private val aWrapper: AWrapper,
    private val mainDomain: String,
) : BaseRepository(presetsRepository, conditionsData), ChannelRepository {

    override fun loadChannel(
        id: String,
        tz: String,
        region: String?,
        requestInterface: RequestInterface<ChannelRequestData?>?
    ) {
        LogD.d("API_REQUESTS", "Запрос на v4/channel [ОТПРАВЛЕН: id - $id]")
        aWrapper.create(PlaylistService::class.java)
            .loadChannel(aWrapper.getHeaders(), id, getTimezone(tz), region)
            .enqueue(object : RequestCallback<ChannelRequestData>() {
                override fun onSuccess(body: ChannelRequestData, code: Int) {
                    LogD.d("API_REQUESTS", "Запрос на v4/channel [ПОЛУЧЕН: id - $id]")
                    playlistRepository.updateChannel(body).subscribe({
                        requestInterface?.onSuccess(body)
                    }, {
                        requestInterface?.onSuccess(body)
                    })
                }

                override fun onFailure(errorData: ErrorData) {
                    LogD.d("API_REQUESTS", "Запрос на v4/channel [ОШИБКА: ${errorData.errorMessage}]")
                    requestInterface?.onFailure(errorData)
                }
            })
    }
}
