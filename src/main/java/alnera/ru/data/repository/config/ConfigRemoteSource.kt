package alnera.ru.data.repository.config

import kotlin.concurrent.thread

import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.data.client.ApiClient
import alnera.ru.data.local.AutoPauseDao
import alnera.ru.data.local.ConfigDao
import alnera.ru.data.local.DocsDao
import alnera.ru.data.local.PacksChannelDao
import alnera.ru.data.local.PacksDao
import alnera.ru.data.local.PaymentDao
import alnera.ru.data.local.TeleportDao
import alnera.ru.data.remote.ConfigService
import alnera.ru.data.repository.BaseRepository
import alnera.ru.data.requests.RequestCallback
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.StatisticSingleton
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.models.UserRegionData
import alnera.ru.domain.models.config.ConfigParser
import alnera.ru.domain.models.config.ConfigParser.Companion.mapToConfigData
import alnera.ru.domain.models.config.PacksChannelData
import alnera.ru.domain.requests.ConfigInterface
import alnera.ru.domain.utils.LogD
import alnera.ru.domain.utils.TimeEpg
import alnera.ru.domain.utils.models.Configuration

/**
 * Loads v4/config and stores it: the config row, packs and their channels, payment, documents,
 * auto pause and Teleport settings, and the values the presets keep.
 */
class ConfigRemoteSource(
    private val presetsRepository: PresetsRepository,
    private val languageUseCase: LanguageUseCase,
    conditionsData: ConditionsData,
    private val xlhdAgent: String,
    private val userAgent: String,
    private val statisticSingleton: StatisticSingleton,
    private val configuration: Configuration,
    private val configDao: ConfigDao,
    private val packsDao: PacksDao,
    private val paymentDao: PaymentDao,
    private val packsChannelDao: PacksChannelDao,
    private val docsDao: DocsDao,
    private val mainDomain: String,
    private val autoPauseDao: AutoPauseDao,
    private val teleportDao: TeleportDao,
) : BaseRepository(presetsRepository, conditionsData) {

    fun loadConfig(configInterface: ConfigInterface?) {
        val service = ApiClient(presetsRepository, mainDomain).getRetrofit().create(ConfigService::class.java)
        LogD.d("API_REQUESTS", "Запрос на v4/config [ОТПРАВЛЕН]")
        service.load(
            ApiClient.getHeaderMap(xlhdAgent, userAgent),
            getTimezone(TimeEpg.getTimeZone()),
            getRegion(),
            languageUseCase.language.isoName,
        ).enqueue(object : RequestCallback<ConfigParser>() {
            override fun onSuccess(body: ConfigParser, code: Int) {
                statisticSingleton.sendConnectClientSettings(mainDomain, true, null)
                LogD.d("API_REQUESTS", "Запрос на v4/config [ПОЛУЧЕН]")
                onConfig(body, configInterface)
            }

            override fun onFailure(errorData: ErrorData) {
                statisticSingleton.sendConnectClientSettings(mainDomain, false, errorData.errorMessage)
                LogD.d("API_REQUESTS", "Запрос на v4/config [ОШИБКА: ${errorData.errorMessage}]")
                presetsRepository.setConfigResponseStatus(false)
                configInterface?.onFailure(errorData)
            }
        })
    }

    private fun onConfig(body: ConfigParser, configInterface: ConfigInterface?) {
        val userRegionData = UserRegionData(presetsRepository.getUserRegion(), body.region.code, body.regions)
        // An unknown code falls back to the name the configuration gives.
        val regionName = try {
            userRegionData.getRegionFromRegionCode(userRegionData.userRegion).name
        } catch (e: Exception) {
            configuration.regionNotSendName
        }
        presetsRepository.saveRegionName(regionName)
        presetsRepository.setIsoRegion(body.region.regionIso)
        presetsRepository.setConfigResponseStatus(true)
        presetsRepository.saveChromecastId(body.chromecastId)
        presetsRepository.saveTvisChannels(body.tvisEnabledChannels ?: listOf())
        presetsRepository.setShareText(body.shareText)
        presetsRepository.savePaymentUrl(body.payment.paymentMethodUrl)
        presetsRepository.saveMaxQualityAuto(body.maxQualityAuto)
        presetsRepository.saveMaxQualitySavingTraffic(body.maxQualitySavingTraffic)
        presetsRepository.saveBlockingVpnDialogEnabled(body.vpnEnabled)
        presetsRepository.setStartPopularCategoryEnabled(body.startPopularCategory)
        body.replaceMonitoringPackageName?.let { presetsRepository.saveReplaceMonitoringPackageName(it) }

        // The user's clock offset from the server time, in minutes.
        var userMinutes = 0
        body.currentTime?.let {
            val minutes = TimeEpg.getMinutesTimeZone(it.time.toString())
            presetsRepository.saveUserMinutes(minutes)
            presetsRepository.saveTimeDiffMs(minutes.toLong() * 60 * 1000)
            userMinutes = minutes.toInt()
        }
        val configData = body.mapToConfigData(userMinutes)

        // Compared before the hash is saved: a new hash means the playlist is loaded again.
        val needUpdatePlaylist = presetsRepository.getHash() != body.hashSum
        presetsRepository.saveHash(body.hashSum)

        thread {
            configDao.replaceConfig(configData)
            packsDao.update(body.packs).blockingAwait()
            packsChannelDao.delete().andThen(
                packsChannelDao.insert(body.packs.flatMap { pack ->
                    pack.channels.map { channel -> channel.copy().also { it.packId = pack.packId } as PacksChannelData }
                })
            ).blockingAwait()
            paymentDao.update(body.payment).blockingAwait()
            docsDao.clear().andThen(docsDao.insert(body.docsData)).blockingAwait()
            autoPauseDao.update(body.autoPause).blockingAwait()
            teleportDao.update(body.teleportState).blockingAwait()
            configInterface?.onSuccess(configData, needUpdatePlaylist)
        }
    }
}
