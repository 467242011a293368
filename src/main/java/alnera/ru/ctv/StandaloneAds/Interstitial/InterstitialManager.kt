/*
 * Coordinates interstitial ads across five networks, each handled by its own manager that exists
 * only if the configuration enables that network. Callers attach a listener for each network type
 * and start loading with that network's ad unit code. They then ask whether any ad is ready and
 * show one. A disabled network leaves its manager null, so every listener, load and show call
 * aimed at it does nothing. Showing picks the first loaded network in a fixed priority order.
 */
package alnera.ru.ctv.StandaloneAds.Interstitial

import androidx.appcompat.app.AppCompatActivity
import alnera.ru.ctv.StandaloneAds.AdsConfiguration.InterstitialConf
import alnera.ru.ctv.StandaloneAds.Interstitial.enums.TypeInterstitial
import alnera.ru.ctv.StandaloneAds.Interstitial.interfaces.InterstitialInterface
import alnera.ru.ctv.StandaloneAds.Interstitial.managers.AppnextManager
import alnera.ru.ctv.StandaloneAds.Interstitial.managers.AppodealManager
import alnera.ru.ctv.StandaloneAds.Interstitial.managers.GoogleManager
import alnera.ru.ctv.StandaloneAds.Interstitial.managers.MytargetManager
import alnera.ru.ctv.StandaloneAds.Interstitial.managers.YandexManager
import alnera.ru.ctv.StandaloneAds.Interstitial.managers.parent.BaseInterstitialManager

/**
 * The activity may be null; it is passed unchanged to every manager that gets created.
 */
internal class InterstitialManager(
    activity: AppCompatActivity?,
    private val interstitialConf: InterstitialConf
) {

    /**
     * Each field stays null unless its network flag was set when the object was built; no code
     * here assigns them afterwards.
     */
    private var googleManager: GoogleManager? = null
    private var yandexManager: YandexManager? = null
    private var mytargetManager: MytargetManager? = null
    private var appodealManager: AppodealManager? = null
    private var appnextManager: AppnextManager? = null

    /**
     * The flags are read only once, here, so which managers exist is fixed from construction on.
     */
    init {
        if (interstitialConf.isGoogleEnable) {
            googleManager = GoogleManager(activity)
        }

        if (interstitialConf.isYandexEnable) {
            yandexManager = YandexManager(activity)
        }

        if (interstitialConf.isMytargetEnable) {
            mytargetManager = MytargetManager(activity)
        }

        if (interstitialConf.isAppodealEnable) {
            appodealManager = AppodealManager(activity)
        }

        if (interstitialConf.isAppnextEnable) {
            appnextManager = AppnextManager(activity)
        }
    }

    /**
     * A null type, or a type whose network is disabled, leaves all listeners unchanged; otherwise
     * only that one network's manager receives the listener.
     */
    fun setInterstitialInterface(interstitialInterface: InterstitialInterface?, typeInterstitial: TypeInterstitial?) {
        when (typeInterstitial) {
            TypeInterstitial.GOOGLE -> {
                googleManager?.setInterstitialInterface(interstitialInterface)
            }

            TypeInterstitial.YANDEX -> {
                yandexManager?.setInterstitialInterface(interstitialInterface)
            }

            TypeInterstitial.APPODEAL -> {
                appodealManager?.setInterstitialInterface(interstitialInterface)
            }

            TypeInterstitial.MYTARGET -> {
                mytargetManager?.setInterstitialInterface(interstitialInterface)
            }

            TypeInterstitial.APPNEXT -> {
                appnextManager?.setInterstitialInterface(interstitialInterface)
            }

            else -> {}
        }
    }

    /**
     * Each load method forwards its code to one network's manager and does nothing if that network
     * is disabled; the Yandex variant also passes a block name.
     */
    fun loadInterstitialGoogle(code: String?) {
        googleManager?.loadInterstitial(code)
    }

    fun loadInterstitialYandex(code: String?, blockName: String?) {
        yandexManager?.loadInterstitial(code, blockName)
    }

    fun loadInterstitialMytarget(code: String?) {
        mytargetManager?.loadInterstitial(code)
    }

    fun loadInterstitialAppodeal(code: String?) {
        appodealManager?.loadInterstitial(code)
    }

    fun loadInterstitialAppnext(code: String?) {
        appnextManager?.loadInterstitial(code)
    }

    /**
     * Shows at most one ad: the first manager in this order that reports loaded wins. For example,
     * if both Yandex and Appnext are loaded, only Yandex shows. If none is loaded, nothing
     * happens.
     */
    fun showInterstitial() {
        when {
            isLoaded(googleManager) -> {
                // isLoaded returns true only for a non-null manager, so this !! cannot throw here.
                googleManager!!.show()
            }

            isLoaded(yandexManager) -> {
                yandexManager!!.show()
            }

            isLoaded(mytargetManager) -> {
                mytargetManager!!.show()
            }

            isLoaded(appodealManager) -> {
                appodealManager!!.show()
            }

            isLoaded(appnextManager) -> {
                appnextManager!!.show()
            }
        }
    }

    /**
     * True if any enabled network has an ad ready. It checks the same managers
     * as showInterstitial, so a true result means showInterstitial will show something.
     */
    fun isInterstitialSomeLoaded(): Boolean {
        return isLoaded(googleManager) ||
                isLoaded(yandexManager) ||
                isLoaded(mytargetManager) ||
                isLoaded(appodealManager) ||
                isLoaded(appnextManager)
    }

    /**
     * A disabled network's null manager counts as not loaded.
     */
    private fun isLoaded(baseInterstitialManager: BaseInterstitialManager?): Boolean {
        return baseInterstitialManager?.isLoaded() ?: false
    }

    /**
     * These report the configuration flag, meaning whether the network is enabled, not whether an
     * ad is ready.
     */
    fun isAvailableGoogle(): Boolean {
        return interstitialConf.isGoogleEnable
    }

    fun isAvailableYandex(): Boolean {
        return interstitialConf.isYandexEnable
    }

    fun isAvailableMytarget(): Boolean {
        return interstitialConf.isMytargetEnable
    }

    fun isAvailableAppodeal(): Boolean {
        return interstitialConf.isAppodealEnable
    }

    fun isAvailableAppnext(): Boolean {
        return interstitialConf.isAppnextEnable
    }
}
