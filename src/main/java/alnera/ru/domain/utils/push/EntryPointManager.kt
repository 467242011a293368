package alnera.ru.domain.utils.push

import android.content.Intent
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.ProfileType
import alnera.ru.domain.channel.ChannelUseCase
import alnera.ru.domain.models.ChannelRequestData
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.playlist.PlaylistUseCase
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.domain.utils.LogD
import alnera.ru.domain.utils.TimeEpg
import alnera.ru.domain.utils.models.Configuration

// Менеджер, ответственный за открытие канала / плейлиста / подписки в зависимости от входящих данных при запуске приложения.
class EntryPointManager(
    private val playlistUseCase: PlaylistUseCase,
    private val channelUseCase: ChannelUseCase,
    private val presetsRepository: PresetsRepository,
    private val configuration: Configuration,
    private val conditionsData: ConditionsData
) {
    // Обработчик данных для открытия канала / плейлиста из пуша.
    private val pushHandler = PushHandler(conditionsData.applicationId, configuration.isKidsModeEnabled)

    // Основной метод, который обрабатывает данные из intent при старте приложения.
    fun process(intent: Intent?, profileType: ProfileType, coldStart: Boolean): Single<OpenData> {
        // A non-null result takes priority over the last-channel setting and the kids-mode default
        // below.
        val openData = pushHandler.process(intent) // парсим данные из intent (например, из пуш-уведомления).
        if (openData != null) {
            when (openData) {
                is OpenSubscriptionData -> return Single.just(openData) // если пришли данные о подписке — возвращаем их.
                else -> {
                    // Any non-subscription push data is cast to OpenChannelData, so PushHandler
                    // must yield only these two subtypes.
                    return playlistUseCase.isPlaylistExist().flatMap { isExist ->
                        // проверяем, есть ли вообще плейлист в приложении.
                        if (isExist) isChannelExist(openData as OpenChannelData, coldStart) // если есть — проверяем существует ли указанный канал.
                        else launchChannelList() // если нет — показываем список каналов.
                    }
                }
            }
        } else {
            val lastChannelId = presetsRepository.getLastChannelId(profileType) // получаем ID последнего просмотренного канала из настроек.
            // The last channel is reopened only on a cold start, and only when the setting is on
            // and an id is stored.
            if (presetsRepository.getLastChannelSettings() && lastChannelId != null && coldStart) {
                // если включена настройка "запоминать последний канал" и данные есть — используем их.
                return playlistUseCase.isPlaylistExist().flatMap { isExist ->
                    if (isExist) {
                        val lastChannelOpenData = OpenChannelData(
                            profileType = profileType,
                            channelId = lastChannelId,
                            type = OpenChannelType.LAST_CHANNEL
                        )
                        // Passing true means the channel is also requested in the background,
                        // since this branch runs only on cold start.
                        isChannelExist(lastChannelOpenData, true)
                    } else {
                        launchChannelList() // если плейлист отсутствует — просто откроем список каналов.
                    }
                }
            } else {
                // если данных в intent нет, и настройки не требуют открывать последний канал:
                // обычно в этом случае открываем список каналов, кроме режима "Детский".
                return if (profileType == ProfileType.KIDS) {
                    // в детском режиме по умолчанию не открываем ничего (nothing).
                    LogD.d("EntryPointManager", "ProfileType: $profileType, action: nothing")
                    // Kids mode keeps the KIDS profile with no channel, unlike launchChannelList,
                    // which resets to DEFAULT.
                    Single.just(OpenChannelData(ProfileType.KIDS, null, OpenChannelType.NOTHING))
                } else {
                    launchChannelList() // иначе — показываем список каналов.
                }
            }
        }
    }

    // проверяет, существует ли канал.
    private fun isChannelExist(openChannelData: OpenChannelData, coldStart: Boolean): Single<OpenData> {
        // The channelId must be non-null here; every caller builds OpenChannelData with an id.
        return playlistUseCase.isChannelExist(
            channelId = openChannelData.channelId!!, // берём ID канала из данных
            profileType = openChannelData.profileType // берём профиль из данных
        ).flatMap { isExist ->
            if (isExist) {
                launchChannel(openChannelData, coldStart) // если канал существует — запускаем его.
            } else {
                // если канал не существует:
                if (openChannelData.type == OpenChannelType.PUSH) {
                    // если канал из пуша не найден — просим первый доступный канал.
                    requestFirstChannelFromPlaylist(
                        profileType = openChannelData.profileType,
                        openChannelType = openChannelData.type,
                        coldStart = coldStart
                    )
                } else {
                    // A missing last channel falls back to the list rather than to the first
                    // channel, which only push opening does.
                    launchChannelList() // иначе просто показываем список каналов.
                }
            }
        }
    }

    // запрашивает первый канал из плейлиста, если открытие из пуша не удалось.
    private fun requestFirstChannelFromPlaylist(
        profileType: ProfileType,
        openChannelType: OpenChannelType,
        coldStart: Boolean
    ): Single<OpenData> {
        // Only the first element of the list is used; an empty list falls back to the channel
        // list.
        return playlistUseCase.getFirstChannel(profileType).flatMap { firstChannelList ->
            val firstChannel = firstChannelList.firstOrNull() // берём первый доступный канал из списка
            if (firstChannel != null) {
                launchChannel(
                    openChannelData = OpenChannelData(
                        profileType = profileType,
                        channelId = firstChannel.id,
                        type = openChannelType
                    ),
                    coldStart = coldStart
                )
            } else {
                // если список каналов пустой - показываем список каналов.
                launchChannelList()
            }
        }
    }

    // описывает дальнейшие действия при запуске канала.
    private fun launchChannel(openChannelData: OpenChannelData, coldStart: Boolean): Single<OpenChannelData> {
        LogD.d("EntryPointManager",
            "launchChannel(), " +
                    "profile: ${openChannelData.profileType}, " +
                    "channelId: ${openChannelData.channelId}, " +
                    "type: {${openChannelData.type}}"
        )
        // The background request runs only on a cold start; the caller gets the open data either
        // way, without waiting for it.
        if (coldStart) requestChannel(openChannelData.channelId!!, openChannelData.profileType) // при холодном запуске запрашиваем канал.
        return Single.just(openChannelData) // возвращаем данные канала для открытия.
    }

    // открывает список каналов.
    private fun launchChannelList(): Single<OpenData> {
        LogD.d("EntryPointManager", "launchChannelList(), profile: default")
        // The profile is always DEFAULT here, whatever profile the caller asked for.
        return Single.just(OpenChannelData(ProfileType.DEFAULT, null, OpenChannelType.NOTHING))
    }

    // запрашивает информацию по каналу отдельно (в фоновом режиме, без UI).
    private fun requestChannel(channelId: String, profileType: ProfileType) {
        channelUseCase.loadChannel(
            channelId = channelId,
            timeZone = TimeEpg.getTimeZone(),
            region = presetsRepository.getUserRegion().toString(),
            listener = object : RequestInterface<ChannelRequestData> {
                // The update is fire-and-forget, and both its result and its error are dropped.
                override fun onSuccess(data: ChannelRequestData) {
                    // если данные канала пришли успешно — сохраняем их в базу.
                    playlistUseCase.updateChannel(data).observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io()).subscribe(
                            {}, // успешное сохранение — ничего не делаем.
                            {}  // ошибка — ничего не делаем.
                        )
                }

                // A failed request leaves the channel as already stored and does not affect the
                // channel being opened.
                override fun onFailure(errorData: ErrorData) {
                    // ошибка запроса игнорируется.
                }
            }
        )
    }
}
