/*
 * Application class that, only in the app's main process or when the process name can't be read,
 * starts the messaging, analytics, remote config, cast and ads SDKs, then connects the statistic
 * reporter. onCreate runs every step in a fixed order: a token log, analytics inits, AppMetrica
 * and the metrica adapters, remote config settings, the statistic observer, deferred idle-time
 * startup and the foreground observer. The injected fields are filled in by super.onCreate(), so
 * each use of them must come after it. The reporter object routes profile and connection events
 * from StatisticSingleton to ProfileReporter and ConnectStatisticReporter.
 */
package alnera.ru.ctv

import android.app.ActivityManager
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Looper
import android.os.Process
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.cast.framework.CastContext
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.LimeMetrica
import com.ralvofen.kinolenta.analytics.rum.RUMMetrica
import com.ralvofen.kinolenta.di.AppConfig
import com.ralvofen.kinolenta.domain.usecases.InitCommonEventDataUseCase
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.HiltAndroidApp
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.push.AppMetricaPush
import java.util.Locale
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import alnera.ru.common.domain.repositories.presets.PresetsRepository
import alnera.ru.common.domain.utils.Logger
import alnera.ru.common.domain.utils.getDomainIp
import alnera.ru.common.domain.utils.getHost
import alnera.ru.ctv.Constants.CommonStrings
import alnera.ru.ctv.Others.UserAgent
import alnera.ru.ctv.Statitics.ConnectStatisticReporter
import alnera.ru.ctv.Statitics.ProfileReporter
import alnera.ru.ctv.di.OwnMetricaDataProvider
import alnera.ru.domain.ManualDI
import alnera.ru.domain.ReporterInterface
import alnera.ru.domain.StatisticSingleton
import alnera.ru.domain.VideoQuality
import alnera.ru.domain.utils.ChannelsDisplayMods
import alnera.ru.domain.utils.LogD
import ru.alnera.ads.UnityAdsStartup
import tv.alnera.limemetrica.ownMetrica.OwnMetricaLhd
import tv.alnera.limemetrica.ownMetrica.models.OwnMetricaData
import tv.alnera.limemetrica.yandexMetrica.YandexMetricaLhd
import tv.alnera.vitrinaevents.TechAnalytics

@HiltAndroidApp(Application::class)
class ApplicationCtv : Hilt_ApplicationCtv() {

    @Inject lateinit var presetsRepository: PresetsRepository
    /**
     * Read when each profile is sent, to add the display-favorites flag that the caller's
     * arguments don't carry.
     */
    @Inject lateinit var newPresetsRepository: PresetsRepository
    /**
     * Passed to both LimeMetrica.init and RUMMetrica.init in onCreate.
     */
    @Inject lateinit var appConfig: AppConfig
    @Inject lateinit var initCommonEventDataUseCase: InitCommonEventDataUseCase

    /**
     * Kept so the application holds the instance built in connectStatisticObserver; it stays null
     * in any other process.
     */
    private var statisticSingleton: StatisticSingleton? = null

    override fun onCreate() {
        super.onCreate()

        // Yields "" when the lookup fails; a second process named like packageName plus ":suffix"
        // doesn't match and skips all setup below.
        val currentProcess = getCurrentProcessName(this)
        LogD.d("LocaleDebug", "locale is: ${Locale.getDefault().language} name: $currentProcess")
        // Only the main process (or an unknown one) initializes the SDKs
        if (currentProcess == packageName || currentProcess.isBlank()) {
            // The token arrives asynchronously and is only logged on success; a failure is
            // ignored.
            FirebaseMessaging.getInstance().token.addOnSuccessListener {
                Logger.d("lhd_fcm", "token: $it")
            }

            LimeMetrica.init(this, appConfig, LimeMetrica.Companion.Domain.Lime)
            RUMMetrica.init(appConfig)
            KinolentaAnalytics.init(initCommonEventDataUseCase)

            // Registers the AppMetrica-based adapters before the statistic observer is connected,
            // so reports made after that can reach them.
            initializationYandexMetricaConfig()
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(21600) // 6 часов кэширования
                .build()
            // The returned task isn't awaited; this only sets the fetch interval and doesn't
            // fetch.
            mFirebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings)

            connectStatisticObserver()
            scheduleDeferredStartup()
            observeAppForeground()
        }
    }

    private fun scheduleDeferredStartup() {
        // onCreate runs on the main thread, so this queue is the main looper's; returning false
        // drops the handler after its first run, so Cast and Unity Ads start once, when the queue
        // first goes idle.
        Looper.myQueue().addIdleHandler {
            initCastContext()
            UnityAdsStartup.initialize(this)
            false
        }
    }

    private fun initCastContext() {
        // Both a synchronous throw and a failed task are only printed, so a Cast failure never
        // stops startup.
        try {
            CastContext.getSharedInstance(this, Executors.newSingleThreadExecutor())
                .addOnFailureListener { it.printStackTrace() }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun observeAppForeground() {
        // ProcessLifecycleOwner reports onStart when the first activity starts and onStop shortly
        // after the last one stops, so audience tracking follows the whole app, not single
        // screens.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                TechAnalytics.onStartAudience()
            }

            override fun onStop(owner: LifecycleOwner) {
                TechAnalytics.onStopAudience()
            }
        })
    }


    private fun initializationYandexMetricaConfig() {
        // The profile ID is the device ID, revenue auto-tracking is off, and location tracking
        // follows the stored preset at start time.
        val appMetricaConfig =
            AppMetricaConfig
                .newConfigBuilder("YOUR_APPMETRICA_API_KEY")
                .withUserProfileID(UserAgent.getDeviceId(applicationContext))
                .withRevenueAutoTrackingEnabled(false)
                .withLocationTracking(ManualDI.providePresetsRepository(this).isLocationAllow())
                .build()

        // Activation must come before activity auto-tracking is enabled; push activation then runs
        // on an IO coroutine in an unkept scope, off the main thread.
        AppMetrica.activate(applicationContext, appMetricaConfig)
        AppMetrica.enableActivityAutoTracking(this)
        CoroutineScope(Dispatchers.IO).launch {
            AppMetricaPush.activate(applicationContext)
        }

        // Both adapters get the same version name and TV mode, so events from either carry
        // matching app context.
        tv.alnera.limemetrica.LimeMetrica.addMetrica(
            YandexMetricaLhd(
                BuildConfig.VERSION_NAME,
                ManualDI.provideTvMode(applicationContext)
            )
        )
        tv.alnera.limemetrica.LimeMetrica.addMetrica(
            OwnMetricaLhd(
                initOwnMetricaData(),
                BuildConfig.VERSION_NAME,
                ManualDI.provideTvMode(applicationContext)
            )
        )
    }

    /**
     * Fetched through a Hilt entry point at call time instead of an injected field.
     */
    private fun initOwnMetricaData(): OwnMetricaData =
        EntryPointAccessors
            .fromApplication(applicationContext, OwnMetricaDataProvider::class.java)
            .provideOwnMetricaData()

    private fun getCurrentProcessName(context: Context): String {
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A throw from runningAppProcesses returns "" at once; a null list is treated as empty,
        // which also ends in "".
        val runningApps = runCatching { manager.runningAppProcesses }.getOrElse { return "" }
        // Linear search for this process's pid; with no match the name is "".
        for (processInfo in runningApps ?: emptyList()) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return ""
    }

    private fun isRunOnTv(): Boolean =
        with(getSystemService(UI_MODE_SERVICE) as UiModeManager) {
            // True only when the UI mode type is television, e.g. on a TV device.
            return@with currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        }

    private fun connectStatisticObserver() {
        statisticSingleton = StatisticSingleton.newInstance(applicationContext)
        // The reporter must be set before the singleton can forward any event to it.
        statisticSingleton!!.setReporterInterface(object : ReporterInterface {
            override fun sendProfile(
                isPremiumUser: Boolean,
                premiumName: String?,
                userRegion: String?,
                isMoscowTime: Boolean,
                isAdaptiveTheme: Boolean,
                quality: VideoQuality,
                isSaveTraffic: Boolean,
                userTimeZone: String,
                versionName: String,
                isTvMode: Boolean,
                isLocationAllow: Boolean,
                languageIso: String,
                channelsDisplayMode: ChannelsDisplayMods,
                isVpnEnabled: Boolean,
            ) {
                // A null region is sent as CommonStrings.regionNotSendName, and the favorites flag
                // is read from newPresetsRepository at send time.
                ProfileReporter.sendProfile(
                    isPremiumUser,
                    premiumName,
                    userRegion ?: CommonStrings.regionNotSendName,
                    isMoscowTime,
                    isAdaptiveTheme,
                    quality,
                    isSaveTraffic,
                    userTimeZone,
                    versionName,
                    isTvMode,
                    isLocationAllow,
                    languageIso,
                    channelsDisplayMode,
                    newPresetsRepository.getDisplayFavorites(),
                    isVpnEnabled
                )
            }

            // Each connect callback takes the host of domain, resolves it with getDomainIp, and
            // only in that callback forwards the original domain, the ip, the outcome and any
            // error reason.
            override fun sendConnectClientSettings(
                domain: String,
                isSuccess: Boolean,
                errorReason: String?,
            ) = domain.getHost().getDomainIp { ip ->
                ConnectStatisticReporter.sendConnectClientSettings(domain, ip, isSuccess, errorReason)
            }

            override fun sendConnectPlaylist(
                domain: String,
                isSuccess: Boolean,
                errorReason: String?,
            ) = domain.getHost().getDomainIp { ip ->
                ConnectStatisticReporter.sendConnectPlaylist(domain, ip, isSuccess, errorReason)
            }

            override fun sendConnectEpg(
                domain: String,
                isSuccess: Boolean,
                errorReason: String?,
            ) = domain.getHost().getDomainIp { ip ->
                ConnectStatisticReporter.sendConnectEpg(domain, ip, isSuccess, errorReason)
            }
        })
    }
}
