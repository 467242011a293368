package ru.valvoro.ctc_android_adsdk.adSettings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.MraidState
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.PlacementType
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.SupportedNativeFeature
import ru.valvoro.models.AdMediaFileType
import ru.valvoro.models.RollType

/**
 * Настройки плеера (MRAID и VAST)
 */
public class ComplexSettings(
    override var inlineView: () -> ViewGroup,
    override var activityContext: () -> Context,
    override val adLoadingCallback: ((rollType: RollType, adsCount: Int, message: String) -> Unit)? = null,
    override val supportedFeature: Array<SupportedNativeFeature> = emptyArray(),
    override val fileTypes: Array<AdMediaFileType> = arrayOf(AdMediaFileType.VPAID, AdMediaFileType.VIDEO, AdMediaFileType.MRAID),
    override var adState: MraidState = MraidState.loading,
    override var forceFullScreen: Boolean = false,
    override var placementType: PlacementType = PlacementType.inline,
    override val showUrlHandler: (url: String) -> Unit = {
        try {
            activityContext()?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)).apply {
                // The lambda may return a context that is not an Activity, and Android refuses to
                // start an activity from such a context unless NEW_TASK is set. With this flag, the
                // link opens in whatever app handles ACTION_VIEW, in a separate task. Without it, that
                // call throws. A URL string that parses to no handled scheme makes startActivity
                // throw; that case is caught below and the link is simply not opened.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        } catch (e: ActivityNotFoundException) {
        }
    },
    override val playVideoHandler: (url: String) -> Unit = {

    },
    override val customQueryParams: () -> Map<String, String> = { mapOf() },
    override val vastProcessingListener: VastProcessingListener? = null,
    override val vastTrackingListener: VastViewOverlayTrackingListener? = null,
    override val adLoadingOverlayProducer: (() -> AdLoadingOverlay)? = null,
    override val forceHttps: Boolean = false,
    override val isTvPlayer: Boolean = false,
    override var adShowConfirmation: (((Boolean) -> Unit) -> Unit)? = null,
    override val vastViewOverlayProducer: (() -> VastViewOverlay)? = null
) : MraidSettings, VastSettings
