/*
 * Models the ad SDKs a block can name as a sealed hierarchy of objects, grouped into instream,
 * interstitial and banner families plus Teletarget and Unknown, each carrying its config string.
 * from turns a config string into one of these objects, and the helper functions test which family
 * a value belongs to.
 */
package ru.alnera.ads.utils

internal fun TypeSdk.isInstreamSdk(): Boolean =
    this is TypeSdk.Instream

internal fun TypeSdk.isInterstitialSdk(): Boolean =
    this is TypeSdk.Interstitial

/**
 * Compares against the single InternalVideo object, so only that instream member matches.
 */
internal fun TypeSdk.isInternalVideoSdk(): Boolean =
    this == TypeSdk.Instream.InternalVideo

/**
 * Plain-argument twins of the extensions. Without distinct JvmName values, each pair would compile
 * to static methods with the same JVM signature.
 */
@JvmName("isInstreamSdkType")
internal fun isInstreamSdk(typeSdk: TypeSdk): Boolean = typeSdk.isInstreamSdk()

@JvmName("isInterstitialSdkType")
internal fun isInterstitialSdk(typeSdk: TypeSdk): Boolean = typeSdk.isInterstitialSdk()

@JvmName("isInternalVideoSdkType")
internal fun isInternalVideoSdk(typeSdk: TypeSdk): Boolean = typeSdk.isInternalVideoSdk()

/**
 * The SDK a block is shown with; the config names it in type_sdk.
 */
sealed class TypeSdk(val type: String) {

    sealed class Instream(type: String) : TypeSdk(type) {
        object Ima : Instream("ima")
        object ImaTv : Instream("ima_tv")
        object Vpaid : Instream("vpaid")
        object VpaidTv : Instream("vpaid_tv")
        object Yandex : Instream("yandex")
        object YandexTv : Instream("yandex_tv")
        object YandexValvoro : Instream("yandex_valvoro")
        object YandexValvoroTv : Instream("yandex_valvoro_tv")
        object InternalVideo : Instream("internal_video")
    }

    sealed class Interstitial(type: String) : TypeSdk(type) {
        object Google : Interstitial("google_interstitial")
        object Yandex : Interstitial("yandex_interstitial")
        object MyTarget : Interstitial("mytarget_interstitial")
        object Applovin : Interstitial("applovin_interstitial")
    }

    sealed class Banner(type: String) : TypeSdk(type) {
        object Google : Banner("google_banner")
        object Yandex : Banner("yandex_banner")
        object MyTarget : Banner("mytarget_banner")
        object Applovin : Banner("applovin_banner")
        object Appodeal : Banner("appodeal_banner")
    }

    object Teletarget : TypeSdk("teletarget")

    object Unknown : TypeSdk("unknown")

    // Prints the config string, so interpolating Instream.ImaTv yields ima_tv.
    override fun toString(): String = type

    companion object {
        /**
         * Built once on first use. Unknown is left out of the list, so from reaches it only
         * through the fallback, including for a null type.
         */
        private val all by lazy {
            listOf(
                Instream.Ima, Instream.ImaTv, Instream.Vpaid, Instream.VpaidTv, Instream.Yandex,
                Instream.YandexTv, Instream.YandexValvoro, Instream.YandexValvoroTv,
                Instream.InternalVideo, Interstitial.Google, Interstitial.Yandex,
                Interstitial.MyTarget, Interstitial.Applovin, Banner.Google, Banner.Yandex,
                Banner.MyTarget, Banner.Applovin, Banner.Appodeal, Teletarget
            )
        }

        /**
         * A VAST tag is played by the VPAID/RMP player; unknown names give Unknown.
         */
        fun from(type: String?): TypeSdk = when (type) {
            "vast" -> Instream.Vpaid
            "vast_tv" -> Instream.VpaidTv
            else -> all.firstOrNull { it.type == type } ?: Unknown
        }
    }
}
