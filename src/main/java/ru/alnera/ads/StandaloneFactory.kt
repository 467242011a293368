/*
 * Collects ad settings for a StandaloneAd and builds it. Required inputs come through the
 * constructor. Optional ones start from the StandaloneFactoryKt defaults and can be overridden by
 * chainable setters, each of which mutates this instance and returns it. build writes the mute
 * flag to the shared AdsTuning object, then creates the ad.
 */
package ru.alnera.ads

import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.flow.Flow

import ru.alnera.ads.api.domain.internalVideoContract.InternalVideoFactory
import ru.alnera.ads.utils.AdsTuning

class StandaloneFactory(
    internal val appCompatActivity: AppCompatActivity?,
    internal val adContainer: ViewGroup,
    internal val headers: Map<String, String>,
    internal val adsLabel: String,
    internal val adsButton: String,
    internal val mainDomain: String,
    internal val installTs: () -> Long,
    internal val isMuteMode: Boolean,
    internal val valvoroEnabled: Boolean,
    internal val activateStatus: () -> Boolean,
    internal val timeDiffFlow: Flow<Long>,
    internal val internalVideoFactory: InternalVideoFactory? = null,
    internal val isSocDemEnabled: Boolean = false
) {
    internal var region: Int = DEFAULT_REGION
    internal var language: String = DEFAULT_LANGUAGE
    internal var userTimeZone: Int = DEFAULT_TIMEZONE
    internal var appName: String = DEFAULT_APP_NAME
    /**
     * Only this flag's default is written inline; the other defaults come from
     * StandaloneFactoryKt.
     */
    internal var showDisableAdsButton: Boolean = true

    fun setShowDisableAdsButton(value: Boolean): StandaloneFactory {
        showDisableAdsButton = value

        return this
    }

    fun setLanguage(language: String): StandaloneFactory {
        this.language = language

        return this
    }

    fun setAppName(appName: String): StandaloneFactory {
        this.appName = appName

        return this
    }

    fun setUserTz(userTimeZone: Int): StandaloneFactory {
        this.userTimeZone = userTimeZone

        return this
    }

    fun setRegion(region: Int): StandaloneFactory {
        this.region = region

        return this
    }

    fun build(): StandaloneAd {
        // This is a global write, so the last factory built decides the mute mode for every ad.
        AdsTuning.muteMode = isMuteMode

        // StandaloneAd receives this factory object itself rather than the individual values.
        return StandaloneAd(this)
    }
}
