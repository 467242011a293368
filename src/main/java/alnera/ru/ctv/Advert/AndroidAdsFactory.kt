/*
 * Builder-like holder for everything AndroidAdsManager needs. The constructor takes the required
 * values and callbacks; the user time zone, language, app name, region and the disable-ads button
 * flag are set afterwards. Each setter returns this factory, so calls can be chained, and build
 * creates the manager from the factory itself.
 */
package alnera.ru.ctv.Advert

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.Flow
import ru.alnera.ads.api.domain.internalVideoContract.InternalVideoFactory

/**
 * Collects what AndroidAdsManager hands to the ad library; the setters return the factory so
 * MainActivity can chain them before build().
 */
class AndroidAdsFactory(
    val appCompatActivity: AppCompatActivity?,
    val adContainer: ViewGroup,
    val headers: Map<String, String>,
    val nskActivate: LiveData<Long>,
    val adsLabel: String,
    val adsButton: String,
    val isMuteMode: Boolean,
    val installTs: () -> Long,
    val activateStatus: () -> Boolean,
    val timeDiffFlow: Flow<Long>,
    val internalVideoFactory: InternalVideoFactory?,
    val isSocDemEnabled: Boolean
) {
    /**
     * Readable from outside but written only through setUserTz; null until that is called.
     */
    var userTz: String? = null
        private set
    /**
     * Unlike userTz, these three have public setters too, so they can be set directly or through
     * the chained setters.
     */
    var lang: String? = null
    var applicationName: String? = null
    var region: Int? = null
    /**
     * The disable-ads button is shown unless setShowDisableAdsButton(false) is called.
     */
    var showDisableAdsButton: Boolean = true
        private set

    fun setUserTz(userTz: String): AndroidAdsFactory {
        this.userTz = userTz
        return this
    }

    fun setLanguage(lang: String): AndroidAdsFactory {
        this.lang = lang
        return this
    }

    fun setAppName(applicationName: String): AndroidAdsFactory {
        this.applicationName = applicationName
        return this
    }

    fun setRegion(region: Int): AndroidAdsFactory {
        this.region = region
        return this
    }

    fun setShowDisableAdsButton(showDisableAdsButton: Boolean): AndroidAdsFactory {
        this.showDisableAdsButton = showDisableAdsButton
        return this
    }

    /**
     * Each call makes a new AndroidAdsManager from this factory.
     */
    fun build(): AndroidAdsManager = AndroidAdsManager(this)
}
