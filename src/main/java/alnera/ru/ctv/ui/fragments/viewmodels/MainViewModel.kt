/*
 * Start-up runs in a fixed order. The constructor runs the create use case and subscribes to the
 * NSK activation and banner events. init() then follows the Valvoro date and loads the config,
 * whose callbacks queue the region dialog and load the playlist. Results reach the activity
 * through LiveData, mostly posted from background threads, while the activity's onResume and
 * onPause drive the onboarding and the reloads. Rx subscriptions sit in compositeDisposable and
 * coroutines in jobs; onCleared releases both.
 */
package alnera.ru.ctv.ui.fragments.viewmodels

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralvofen.rmpvast.RmpVast
import com.ralvofen.rmpvast.model.RmpLanguage
import com.ralvofen.rmpvast.model.RmpVastSettings
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import tv.alnera.banners.presentation.BannersResult
import tv.alnera.banners.presentation.BannersResultFlow
import alnera.ru.common.data.api.ApiClient
import alnera.ru.common.domain.models.RequestFingerprintData
import alnera.ru.common.domain.models.User
import alnera.ru.common.domain.repositories.MuteModeRepository
import alnera.ru.common.domain.usecases.auth.SendFingerprintUseCase
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.usecases.epg.AdCodeEpgUseCase
import alnera.ru.common.domain.usecases.epg.RegionCodeUseCase
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.ctv.ui.utils.mapToQueueChannelData
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.Trigger
import alnera.ru.domain.config.ConfigRepository
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.DialogData
import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.models.config.ConfigData
import alnera.ru.domain.models.config.PaymentData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.nsk.NskUseCase
import alnera.ru.domain.playlist.PlaylistUseCase
import alnera.ru.domain.requests.ConfigInterface
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.domain.usecases.OnCreateUseCase
import alnera.ru.domain.usecases.PoliciesUseCase
import alnera.ru.domain.usecases.RegionsUseCase
import alnera.ru.domain.usecases.UpdatePlaylistUseCase
import alnera.ru.domain.usecases.UserRegionUseCase
import alnera.ru.domain.usecases.onboarding.OnboardingUseCase
import alnera.ru.domain.utils.SingleEvent
import alnera.ru.domain.utils.models.Configuration
import alnera.ru.domain.valvoro.ValvoroUseCase

/**
 * State of the main screen (MainActivity): the config and playlist loads of the start, the
 * onboarding dialogs one after another, the first channel to open, the mute (Valvoro) and NSK
 * activation the ads read, the documents of the menu and the device fingerprint.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    private val configUseCase: ConfigUseCase,
    private val valvoroUseCase: ValvoroUseCase,
    private val nskUseCase: NskUseCase,
    private val presetsRepository: PresetsRepository,
    private val conditionsData: ConditionsData,
    private val adCategoryUseCase: AdCodeEpgUseCase,
    private val onboardingUseCase: OnboardingUseCase,
    private val regionsUseCase: RegionsUseCase,
    private val onCreateUseCase: OnCreateUseCase,
    private val updatePlaylistUseCase: UpdatePlaylistUseCase,
    private val policiesUseCase: PoliciesUseCase,
    private val userRegionUseCase: UserRegionUseCase,
    private val languageUseCase: LanguageUseCase,
    private val muteRepository: MuteModeRepository,
    private val playlistUseCase: PlaylistUseCase,
    private val regionCodeUseCase: RegionCodeUseCase,
    private val configRepository: ConfigRepository,
    private val fingerprintUseCase: SendFingerprintUseCase,
    private val newPresetsRepository: alnera.ru.common.domain.repositories.presets.PresetsRepository,
    private val timeDiffUseCase: TimeDiffUseCase,
    private val configuration: Configuration,
    private val apiClient: ApiClient,
    @Named("mainDomain") private val mainDomain: String,
) : BaseViewModel(presetsRepository) {

    /**
     * true after a successful config load, false after a failed one.
     */
    private val configUpdate = MutableLiveData<Boolean>()
    /**
     * Holds a channel only when a playlist load yields one and the user has not changed the first
     * channel; channelShowed sets it back to null.
     */
    private val firstChannel = MutableLiveData<ChannelData?>()
    private val nskActivate = MutableLiveData<Long>()
    /**
     * Each banner result is wrapped in a new SingleEvent before it is set.
     */
    private val bannersNavEvent = MutableLiveData<SingleEvent<BannersResult>>()
    /**
     * onboardingUseCase.start() runs once, while the view model is being built.
     */
    private val onboardEvent: LiveData<SingleEvent<DialogData>> = onboardingUseCase.start()

    /**
     * The coroutines that follow the activation dates; cleared and started again by [init].
     */
    private val jobs = mutableListOf<Job>()

    /**
     * The consent requirement last seen (1 required, 0 not); null until the first answer.
     */
    private var lastGdprValue: Int? = null

    /**
     * The region choice joins the onboarding once, after the first config.
     */
    private var regionDialogQueued = false

    /**
     * Runs once per view model, so these subscriptions survive screen recreation and end only in
     * onCleared.
     */
    init {
        onCreateUseCase()
        // An error in the NSK stream is ignored, and under Rx it also ends the subscription.
        compositeDisposable.add(
            nskUseCase.getNskActivate()
                .subscribeOn(Schedulers.io())
                .subscribe({ nskActivate.postValue(it) }, {})
        )
        viewModelScope.launch {
            // Set with value rather than postValue, since viewModelScope runs on the main thread.
            BannersResultFlow.events.collect { bannersNavEvent.value = SingleEvent(it) }
        }
    }

    /**
     * Loads the config (the playlist after it) and follows the Valvoro activation date into the
     * mute status.
     */
    fun init() {
        // Each call adds another collector to jobs. Earlier collectors stay active until clearJobs
        // cancels them.
        jobs += viewModelScope.launch {
            valvoroUseCase.getDateActivateV().collect { dateActivateV ->
                muteRepository.installActivateStatus(dateActivateV)
                // For each emitted date, the activation status is installed before the metric
                // events are initialised.
                muteRepository.initMetricEvents()
            }
        }
        // Starts right after the collector is launched, so the config load and the date collection
        // run side by side.
        loadConfig()
    }

    private fun loadConfig() {
        configUseCase.loadConfig(object : ConfigInterface {
            override fun onSuccess(configData: ConfigData, needUpdatePlaylist: Boolean) {
                configUpdate.postValue(true)
                // Queued at most once per view model. regionDialogQueued blocks later config
                // successes, and the presets block it while the region dialog is already showing.
                if (!regionDialogQueued && !presetsRepository.isRegionDialogShowing()) {
                    regionDialogQueued = true
                    onboardingUseCase.regionDialogCanShow()
                }
                // A new hash means the playlist changed.
                if (needUpdatePlaylist) updatePlaylist()
            }

            override fun onFailure(errorData: ErrorData) {
                // Without the config the playlist is still loaded, so the app runs on the cached
                // config.
                configUpdate.postValue(false)
                updatePlaylist()
            }
        })
    }

    /**
     * Loads the playlist; its first channel opens while the user has not left the first channel.
     */
    private fun updatePlaylist() {
        // The reload flag is cleared before the load starts, so a later onResume does not repeat
        // it for the same request.
        presetsRepository.setUpdatePlaylist(false)
        // Load errors are dropped. A failed load or a result without a channel leaves firstChannel
        // as it was.
        compositeDisposable.add(
            updatePlaylistUseCase.update()
                .subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    if (result.success != null && !presetsRepository.isFirstChannelChanged()) {
                        firstChannel.postValue(result.success)
                    }
                }, {})
        )
    }

    fun forceUpdateConfigAndPlaylist() {
        updatePlaylistUseCase.forceUpdateConfigAndPlaylist()
    }

    /**
     * Cancels only the coroutines started by init; the Rx subscriptions stay until onCleared.
     */
    fun clearJobs() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    /**
     * Cancels the date collectors only; compositeDisposable keeps its subscriptions.
     */
    fun destroy() {
        clearJobs()
    }

    /**
     * A region chosen meanwhile (here or in the settings) flagged the playlist for reload.
     */
    fun onResume() {
        // The order is: onboarding resumes, then the config is refreshed if needed, then the
        // reload flag is checked.
        onboardingUseCase.onHostResumed()
        configUseCase.updateConfigIfNeeded()
        if (presetsRepository.getUpdatePlaylist()) updatePlaylist()
    }

    fun onPause() {
        onboardingUseCase.onHostPaused()
    }

    fun getConfigUpdate(): LiveData<Boolean> = configUpdate

    fun getFirstChannel(): LiveData<ChannelData?> = firstChannel

    /**
     * The first channel was opened: it is not opened again when the screen is created anew.
     */
    fun channelShowed() {
        // Assigned with value, so it must be called on the main thread.
        firstChannel.value = null
    }

    fun getOnboardEvent(): LiveData<SingleEvent<DialogData>> = onboardEvent

    fun nextOnboardingEvent() {
        onboardingUseCase.processDialogsLogic()
    }

    fun isOnboardingComplete(): Boolean = onboardingUseCase.isOnboardingComplete()

    fun regionDialogWasShown() {
        userRegionUseCase.regionDialogWasShown()
    }

    fun updateUserRegion(region: Int, name: String) {
        // Only when setUserRegion returns true are the region code stored and the playlist
        // reloaded; otherwise nothing happens.
        if (regionsUseCase.setUserRegion(region, name)) {
            regionCodeUseCase.setRegionCode(region)
            updatePlaylist()
        }
    }

    fun getIsoRegion(): String? = userRegionUseCase.getIsoRegion()

    fun getBannersNavEvent(): LiveData<SingleEvent<BannersResult>> = bannersNavEvent

    fun getPaymentData(): LiveData<List<PaymentData?>?> = configUseCase.getPaymentData()

    /**
     * With no channel, a LiveData already holding null is returned, so an observer gets null at
     * once.
     */
    fun getAdCategoryCode(channel: ChannelData?): LiveData<String?> =
        channel?.let { adCategoryUseCase.getAsLivedata(it.mapToQueueChannelData()) } ?: MutableLiveData(null)

    fun isMuted(): Boolean = muteRepository.isMuted()

    fun resetMuteStatus() {
        muteRepository.resetMuteStatus()
    }

    fun setDisableMute() {
        muteRepository.setDisableMute()
    }

    fun getNskActivate(): LiveData<Long> = nskActivate

    /**
     * Returns the functions themselves, so the caller reads the current value at each call rather
     * than a snapshot.
     */
    fun getInstallTs(): () -> Long = conditionsData.installTs

    fun getActivateStatus(): () -> Boolean = conditionsData.activateStatus

    fun getTimeDiffFlow(): Flow<Long> = timeDiffUseCase.getTimeDiffFlow()

    fun getOkHttpClient(): OkHttpClient = apiClient.getOkHttpClient()

    fun getLanguageCode(): String = languageUseCase.getLanguage().isoName

    /**
     * The direction comes from the app's chosen language, not the device locale; e.g. "ar" gives
     * RTL.
     */
    fun isRtl(): Boolean = TextUtils.getLayoutDirectionFromLocale(
        Locale(languageUseCase.getLanguage().isoName)
    ) == View.LAYOUT_DIRECTION_RTL

    fun isSplitPlayer(): Boolean = configuration.splitPlayer

    fun getTrigger(trigger: Trigger): Boolean = presetsRepository.getTrigger(trigger)

    fun completeTrigger(trigger: Trigger) {
        presetsRepository.completeTrigger(trigger)
    }

    fun setAdv(advert: Boolean) {
        presetsRepository.setAdv(advert)
    }

    fun setHasSubscriptionCache(value: Boolean) {
        presetsRepository.setHasSubscription(value)
    }

    fun getReplaceMonitoringPackageName(): String? = presetsRepository.getReplaceMonitoringPackageName()

    fun getMediaHillsCounterUrl(): String? = presetsRepository.getMediaHillsCounterUrl()

    /**
     * Kept only in memory, so it is null again after the view model is recreated.
     */
    fun getLastGdprValue(): Int? = lastGdprValue

    fun saveLastGdprValue(value: Int) {
        lastGdprValue = value
    }

    fun loadInfo(requestInterface: RequestInterface<String>) {
        configUseCase.loadInfo(requestInterface)
    }

    fun getShareText(): String? = configRepository.getShareText()

    fun getPrivacyPolicy(): LiveData<String> = policiesUseCase.getPrivacyPolicy().asLiveData()

    fun getUserAgreement(): LiveData<String> = policiesUseCase.getUserAgreement().asLiveData()

    /**
     * A new LiveData for each request, so every click delivers its address.
     */
    private fun io.reactivex.Single<String>.asLiveData(): LiveData<String> {
        val liveData = MutableLiveData<String>()
        // Errors are dropped: a failed request leaves the LiveData without a value, so its
        // observer never fires.
        compositeDisposable.add(subscribeOn(Schedulers.io()).subscribe({ liveData.postValue(it) }, {}))
        return liveData
    }

    /**
     * Sends the device fingerprint to the backend, with the IP the user info gives (the repository
     * loads the user info first and keeps its region).
     */
    fun sendFingerprint(context: Context, tvMode: Boolean) {
        // authorization is always false here. Age and gender come from the common presets, and
        // gender is sent as its enum name in lower case.
        fingerprintUseCase(
            RequestFingerprintData(
                product = conditionsData.applicationId,
                deviceId = conditionsData.deviceId,
                deviceType = if (tvMode) DEVICE_TYPE_TV else DEVICE_TYPE_MOBILE,
                deviceModel = Build.MODEL,
                platform = PLATFORM,
                osName = OS_NAME,
                osVersion = Build.VERSION.RELEASE,
                version = FINGERPRINT_VERSION,
                authorization = false,
                localTimeStamp = System.currentTimeMillis(),
                userAgent = conditionsData.webSettingsUserAgent,
                user = User(
                    age = newPresetsRepository.getUserAge(),
                    gender = newPresetsRepository.getUserGender().name.lowercase(),
                ),
            )
        )
    }

    /**
     * Sets up the VOD ads SDK (rmpvast) on the app's HTTP client and API host, before any ad of
     * the VOD section loads.
     */
    fun configureRmp(context: Context, tvMode: Boolean) {
        // When the backend.url system property is set, it overrides mainDomain. A trailing slash
        // is trimmed before "/api/" is added, so no double slash appears. Any language other than
        // Russian falls back to English.
        RmpVast.configure(
            context.applicationContext,
            RmpVastSettings.Builder()
                .setHttpClient(apiClient.getOkHttpClient())
                .setBaseUrl(System.getProperty("backend.url")?.trimEnd('/')?.plus("/api/") ?: "https://$mainDomain/api/")
                .setLanguage(if (getLanguageCode() == RmpLanguage.RU.code) RmpLanguage.RU else RmpLanguage.EN)
                .setTvMode(tvMode)
                .build()
        )
    }

    /**
     * Jobs are cancelled and the Rx subscriptions disposed before the base class runs its own
     * clearing.
     */
    override fun onCleared() {
        clearJobs()
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * Fixed fields of the fingerprint request; tvMode chooses between the two device types.
     */
    private companion object {
        const val DEVICE_TYPE_TV = "tv"
        const val DEVICE_TYPE_MOBILE = "mobile"
        const val PLATFORM = "android"
        const val OS_NAME = "Android"
        const val FINGERPRINT_VERSION = 1
    }
}
