/*
 * Gathers the identifiers and device facts that config requests and metrics carry, from the
 * application context, the presets and ConfigurationApp. The config repository, the session id and
 * the installation id are @Singleton, so each holds one value for the whole process. The other
 * providers run again on each injection, so the platform string and the info objects reflect the
 * device at that moment. The two metrics providers build the app's own info models from the
 * context and copy them into the types the metrics library takes.
 */
package alnera.ru.ctv.di

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.util.UUID

import javax.inject.Named
import javax.inject.Singleton

import alnera.ru.common.di.NAMED_DEVICE_ID
import alnera.ru.common.di.NAMED_GAID
import alnera.ru.common.di.NAMED_INSTALLATION_ID
import alnera.ru.common.di.NAMED_IS_MERGE_VALVORO
import alnera.ru.common.di.NAMED_PLATFORM
import alnera.ru.common.di.NAMED_SESSION_ID
import alnera.ru.common.domain.repositories.ConfigRepository
import alnera.ru.ctv.ConfigurationApp.ConfigurationApp
import alnera.ru.ctv.ConfigurationApp.MergeValvoroMode
import alnera.ru.ctv.Others.UserAgent
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.analytics.models.ApplicationInfoData
import alnera.ru.ctv.analytics.models.DeviceInfoData
import alnera.ru.domain.ManualDI
import alnera.ru.domain.PresetsRepository
import tv.alnera.limemetrica.ownMetrica.models.MetricaApplicationInfoData
import tv.alnera.limemetrica.ownMetrica.models.MetricaDeviceInfoData

/**
 * The preferences file and key the installation id lives under. Changing either makes every
 * existing install generate a new id on its next run.
 */
private const val INSTALLATION_PREFS = "installation"
private const val INSTALLATION_ID_KEY = "installation_id"

/**
 * The device and installation values the metrics and the config requests carry.
 */
@Module
@InstallIn(SingletonComponent::class)
class ConfigModule {

    @Provides
    @Singleton
    fun provideConfigRepository(@ApplicationContext context: Context): ConfigRepository =
        ManualDI.provideConfigRepository(context)

    @Provides
    @Named(NAMED_DEVICE_ID)
    fun provideDeviceId(@ApplicationContext context: Context): String = UserAgent.getDeviceId(context)

    /**
     * The advertising id saved when it was read; empty while none was read.
     */
    @Provides
    @Named(NAMED_GAID)
    fun provideGAID(presetsRepository: PresetsRepository): String = presetsRepository.getUserGaid() ?: ""

    @Provides
    @Named(NAMED_PLATFORM)
    fun providePlatform(@ApplicationContext context: Context): String =
        if (Utils.isRunOnTV(context)) "android_tv" else "android"

    /**
     * A new id for each run of the process.
     */
    @Provides
    @Singleton
    @Named(NAMED_SESSION_ID)
    fun provideSessionId(): String = UUID.randomUUID().toString()

    /**
     * Made once on the first run and kept in the app's preferences.
     */
    @Provides
    @Singleton
    @Named(NAMED_INSTALLATION_ID)
    fun provideInstallationId(@ApplicationContext context: Context): String {
        // The stored id wins. Only when the key is absent is a random UUID made and written.
        // apply() writes asynchronously, so the id is returned before it reaches disk, and the
        // @Singleton scope keeps the process on this one value meanwhile.
        val prefs = context.getSharedPreferences(INSTALLATION_PREFS, Context.MODE_PRIVATE)
        return prefs.getString(INSTALLATION_ID_KEY, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(INSTALLATION_ID_KEY, it).apply()
        }
    }

    /**
     * True only for MergeValvoroMode.MERGED; every other mode gives false.
     */
    @Provides
    @Named(NAMED_IS_MERGE_VALVORO)
    fun provideIsMergeValvoro(): Boolean = ConfigurationApp.mergeValvoroMode == MergeValvoroMode.MERGED

    @Provides
    fun provideApplicationInfoProvider(@ApplicationContext context: Context): MetricaApplicationInfoData {
        // The app's ApplicationInfoData is read from the context, then its id, package name and
        // version name go into the metrics library's type.
        val info = ApplicationInfoData(context)
        return MetricaApplicationInfoData(info.applicationId, info.packageName, info.appVersionName)
    }

    @Provides
    fun provideDeviceInfoData(@ApplicationContext context: Context): MetricaDeviceInfoData {
        // The arguments are positional, so their order must match the MetricaDeviceInfoData
        // constructor's seven parameters.
        val info = DeviceInfoData(context)
        return MetricaDeviceInfoData(
            info.deviceManufacturer,
            info.deviceModel,
            info.deviceType,
            info.deviceLocale,
            info.osName,
            info.osVersion,
            info.sdk,
        )
    }
}
