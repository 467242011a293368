/*
 * Implements both the app's config repository and the common module's config repository over Room
 * DAOs, the presets store, the remote config loader and the VPN status receiver. Most members hand
 * a DAO or presets query straight through, some mapping a missing row to Data.Empty, 0 or null.
 * Callers get RxJava Flowable and Single, LiveData, or coroutine Flow results. loadConfig turns
 * the remote source's callback into a suspend call and compares the region before and after the
 * load. Instances come only from getInstance, which keeps one per process behind a volatile field
 * and a lock.
 */
package alnera.ru.data.repository.config

import androidx.lifecycle.LiveData

import io.reactivex.Flowable
import io.reactivex.Single

import kotlin.coroutines.resume

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.suspendCancellableCoroutine

import alnera.ru.common.domain.models.config.DocumentData
import alnera.ru.data.VpnStatusChangeReceiver
import alnera.ru.data.local.ConfigDao
import alnera.ru.data.local.DocsDao
import alnera.ru.data.local.PacksDao
import alnera.ru.data.local.PaymentDao
import alnera.ru.data.local.TeleportDao
import alnera.ru.data.models.ShareTextData
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.config.ConfigRepository
import alnera.ru.domain.info.InfoRepository
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.Data
import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.models.config.ConfigData
import alnera.ru.domain.models.config.ConfigRegionsData
import alnera.ru.domain.models.config.DocsData
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.models.config.PacksChannelData
import alnera.ru.domain.models.config.PaymentData
import alnera.ru.domain.models.config.RegionData
import alnera.ru.domain.models.config.TeleportData
import alnera.ru.domain.requests.ConfigInterface
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.domain.utils.TimeEpg
import alnera.ru.common.domain.repositories.ConfigRepository as CommonConfigRepository
import alnera.ru.common.domain.utils.DataState as CommonDataState

/**
 * The config of this data layer: loaded by ConfigRemoteSource, read from Room and the presets.
 * Serves the data core (alnera.ru.common) too, which asks it through its own interface.
 */
class ConfigRepositoryImpl private constructor(
    private val configDao: ConfigDao,
    private val presetsRepository: PresetsRepository,
    private val conditionsData: ConditionsData,
    private val infoRepository: InfoRepository,
    private val packsDao: PacksDao,
    private val paymentDao: PaymentDao,
    private val docsDao: DocsDao,
    private val configRemoteSource: ConfigRemoteSource,
    private val shareTextData: ShareTextData,
    private val vpnStatusChangeReceiver: VpnStatusChangeReceiver,
    private val teleportDao: TeleportDao,
) : ConfigRepository, CommonConfigRepository {

    override fun getTeleportData(): Flowable<List<TeleportData>> = teleportDao.getTeleportState()

    override fun getDocsData(): Single<DocsData> = docsDao.getDocs()

    /**
     * Room's list query emits an empty list when no region row exists, so the first row becomes
     * Data.Info and an empty list becomes Data.Empty, since RxJava 2 cannot emit null.
     */
    override fun getRegionFlow(): Flowable<Data<RegionData>> =
        configDao.getRegionFlowableAsList().map { regions ->
            regions.firstOrNull()?.let { Data.Info(it) } ?: Data.Empty
        }

    override fun getRegionsFlow(): Flowable<Data<ConfigRegionsData>> =
        configDao.getRegionsFlowableAsList().map { regions ->
            regions.firstOrNull()?.let { Data.Info(it) } ?: Data.Empty
        }

    override fun getSubscriptionEmail(): String? = presetsRepository.getSubscriptionEmail()

    override fun setSubscriptionEmail(email: String) {
        presetsRepository.setSubscriptionEmail(email)
    }

    /**
     * The config's share text; without one, the recommendation with the store lines.
     */
    override fun getShareText(): String? =
        presetsRepository.getShareText()?.takeIf { it.isNotEmpty() } ?: listOfNotNull(
            shareTextData.shareRecommendationText,
            shareTextData.shareGooglePlay,
            shareTextData.shareAppStore,
            shareTextData.shareAppGallery,
            shareTextData.shareRuStore,
        ).joinToString("\n")

    override fun downloadInformation(requestInterface: RequestInterface<String>?) {
        infoRepository.loadInfo(requestInterface)
    }

    override fun setMobilePriority(checked: Boolean) {
        presetsRepository.setMobilePriority(checked)
    }

    /**
     * blockingFirst holds the calling thread until Room emits its first list; an empty list gives
     * null.
     */
    override fun getDefaultCategory(): Int? =
        configDao.getStartCategoryIdFlowableAsList().blockingFirst().firstOrNull()

    /**
     * The cast only widens the declared nullability of the list and its elements; generics are
     * erased, so no check happens at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getPaymentData(): LiveData<List<PaymentData?>?> =
        paymentDao.getPaymentData() as LiveData<List<PaymentData?>?>

    override fun forceUpdateConfig(configInterface: ConfigInterface?) {
        configRemoteSource.loadConfig(configInterface)
    }

    /**
     * The identity map passes each list through unchanged; it only gives the stream its declared
     * type.
     */
    override fun getPacksData(): Flowable<List<PackData?>?>? = packsDao.getPacksData().map { it }

    override fun getPacksDataFlow(): Flow<List<PackData?>?>? = packsDao.getPacksDataFlow()

    // No config row yet is no date: the mute mode installs its activation once, from the first date
    override fun getDateActivateV(): Flow<Long> = configDao.getDateActivateV().filterNotNull()

    /**
     * Unlike getDateActivateV, a null here (no row) is emitted as 0L rather than dropped.
     */
    override fun getDateActivateM(): Flow<Long> = configDao.getDateActivateM().map { it ?: 0L }

    override fun getNskActivate(): Flowable<Long> = configDao.getNskActivate()

    /**
     * The DAO gives a list, so an empty result (no config row) becomes 0 minutes.
     */
    override fun getUserMinutesFlowable(): Flowable<Int> =
        configDao.getUserMinutesFlowable().map { it.firstOrNull() ?: 0 }

    override fun getValvoroIntervalRequestInterval(): Flowable<Long> = configDao.getValvoroIntervalRequestInterval()

    /**
     * Each read of this property builds a new Flow; a null value becomes 0L.
     */
    override val timeDiff: Flow<Long> get() = configDao.getTimeDiff().map { it ?: 0L }

    override fun getChannelsByPackDataId(id: String): Flowable<List<PacksChannelData?>?> =
        packsDao.getChannelsByPackDataId(id).map { it }

    override suspend fun updatePackPaidStatus(packId: String, paid: Boolean) {
        packsDao.updatePaidStatus(packId, paid)
    }

    /**
     * The config's criterion_rotation values.
     */
    override suspend fun getBitrateList(): List<Int?> =
        configDao.getCriterionRotationsFlow().first().firstOrNull()?.rotations ?: emptyList()

    /**
     * Loads the config again when none was received in this session or the VPN state changed.
     */
    override fun updateConfigOnResume() {
        // Either condition alone triggers a reload; the null callback means nobody hears its
        // result.
        if (vpnStatusChangeReceiver.isVpnStatusChanged() || !presetsRepository.getConfigResponseStatus()) {
            configRemoteSource.loadConfig(null)
        }
    }

    override fun getLimeEventsUrl(): Flow<String?> = configDao.getLiveEventsUrl()

    /**
     * Both callbacks get the user's time zone (hours): the first when the region's ISO code
     * changed, the second when the config's hash changed.
     */
    override suspend fun loadConfig(
        regionIsoChanged: suspend (Int) -> Unit,
        hashSumChanged: suspend (Int) -> Unit,
    ) {
        // Read before the request, so a new ISO code stored by the load shows up in the comparison
        // below.
        val isoBefore = presetsRepository.getIsoRegion()
        // A successful load resumes with its needUpdatePlaylist flag and a failure resumes with
        // null; the isActive check keeps a cancelled coroutine from being resumed. The elvis
        // return ends the call on failure, so neither callback runs.
        val needUpdatePlaylist = suspendCancellableCoroutine<Boolean?> { continuation ->
            configRemoteSource.loadConfig(object : ConfigInterface {
                override fun onSuccess(configData: ConfigData, needUpdatePlaylist: Boolean) {
                    if (continuation.isActive) continuation.resume(needUpdatePlaylist)
                }

                override fun onFailure(errorData: ErrorData) {
                    if (continuation.isActive) continuation.resume(null)
                }
            })
        } ?: return
        // A zone string that is not a whole number becomes 0; for example "3" gives 3.
        val tz = TimeEpg.getTimeZone().toIntOrNull() ?: 0
        // A region change takes precedence: when the ISO code and the hash both changed, only
        // regionIsoChanged runs.
        if (isoBefore != presetsRepository.getIsoRegion()) {
            regionIsoChanged(tz)
        } else if (needUpdatePlaylist) {
            hashSumChanged(tz)
        }
    }

    /**
     * asFlow turns the Rx stream into a Flow, so each collector subscribes to the DAO anew.
     */
    override val valvoroRequestIntervalMinutes: Flow<Long>
        get() = configDao.getValvoroIntervalRequestInterval().asFlow()

    override val privateDocuments: Flow<CommonDataState<DocumentData>>
        get() = flow {
            // Loading comes first, then exactly one of Data or Error. A DAO failure is caught and
            // handled like an absent row, and missing URLs become empty strings.
            emit(CommonDataState.Loading)
            val docs = try {
                docsDao.getDocs().await()
            } catch (e: Exception) {
                null
            }
            emit(
                if (docs == null) CommonDataState.Error.DefaultError
                else CommonDataState.Data(
                    DocumentData(
                        userAgreement = docs.userAgreementUrl ?: "",
                        privacyPolicy = docs.privacyPolicyUrl ?: "",
                        termsOfUse = docs.userAgreementUrl ?: "",
                    )
                )
            )
        }

    /**
     * Emits once and completes; with no share text at all, the value is an empty string.
     */
    override val shareText: Flow<CommonDataState<String>>
        get() = flow { emit(CommonDataState.Data(getShareText() ?: "")) }

    companion object {
        /**
         * Volatile makes a built instance visible to other threads before they take the lock.
         */
        @Volatile
        private var instance: ConfigRepositoryImpl? = null

        /**
         * One repository per process; the arguments of later calls are not used.
         */
        @JvmStatic
        fun getInstance(
            configDao: ConfigDao,
            presetsRepository: PresetsRepository,
            conditionsData: ConditionsData,
            infoRepository: InfoRepository,
            packsDao: PacksDao,
            paymentDao: PaymentDao,
            docsDao: DocsDao,
            configRemoteSource: ConfigRemoteSource,
            shareTextData: ShareTextData,
            vpnStatusChangeReceiver: VpnStatusChangeReceiver,
            teleportDao: TeleportDao,
        ): ConfigRepositoryImpl = instance ?: synchronized(this) {
            // The instance is checked a second time under the lock, so two threads racing past the
            // first check still build only one repository.
            instance ?: ConfigRepositoryImpl(
                configDao, presetsRepository, conditionsData, infoRepository, packsDao, paymentDao,
                docsDao, configRemoteSource, shareTextData, vpnStatusChangeReceiver, teleportDao,
            ).also { instance = it }
        }
    }
}
