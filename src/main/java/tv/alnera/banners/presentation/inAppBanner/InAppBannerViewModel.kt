/*
 * Chooses the banner once, when the ViewModel is created: it reads the BannerSource from saved
 * state, consumes from the matching store and publishes the result as state. The screen then calls
 * startAutoCloseIfNeeded to schedule a Back side effect, and onButtonClicked to turn a button's
 * type and data into a BannersResult sent through BannersResultFlow.
 */
package tv.alnera.banners.presentation.inAppBanner

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tv.alnera.banners.domain.AdsInternalStore
import tv.alnera.banners.domain.InfoBannerStore
import tv.alnera.banners.domain.model.BannerType
import tv.alnera.banners.domain.model.InfoBannerResult
import tv.alnera.banners.presentation.BannersResult
import tv.alnera.banners.presentation.BannersResultFlow
import tv.alnera.banners.presentation.base.BaseViewModel

/**
 * Takes the banner to show from the session store or the ads-internal store,
 * depending on the [BannerSource] saved in the state handle.
 * */
@HiltViewModel
internal class InAppBannerViewModel @Inject constructor(
    infoBannerStore: InfoBannerStore,
    adsInternalStore: AdsInternalStore,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<InAppBannerState, InAppBannerSideEffect>(defaultState = InAppBannerState.Empty) {

    init {
        // If no source argument is saved, the banner is taken from the session store.
        val source = savedStateHandle.get<BannerSource>(InAppBannerFragment.BANNER_SOURCE_ARG) ?: BannerSource.SessionStore
        val state = when (source) {
            BannerSource.SessionStore -> {
                // Any result other than Image or Video becomes Empty.
                when (val result = infoBannerStore.consume()) {
                    is InfoBannerResult.Image -> InAppBannerState.Image(result.banner)
                    is InfoBannerResult.Video -> InAppBannerState.Video(result.banner)
                    else -> InAppBannerState.Empty
                }
            }
            is BannerSource.AdsInternal -> {
                // A null result for this key becomes Empty; a banner found here is always shown as
                // Video.
                adsInternalStore.consume(source.key)?.let(InAppBannerState::Video) ?: InAppBannerState.Empty
            }
        }
        updateState { state }
    }

    /**
     * Schedules an automatic closing after N seconds.
     */
    fun startAutoCloseIfNeeded(showTime: Int?) {
        // Null or zero means no auto-close. A negative value passes this check, and delay returns
        // at once for it, so Back is emitted right away.
        if (showTime == null || showTime == 0) return

        viewModelScope.launch {
            // Seconds are multiplied by 1000L, so 5 becomes 5000 ms, and Long arithmetic keeps
            // large values from overflowing Int. Each call starts its own timer, which
            // viewModelScope cancels when the ViewModel is cleared.
            delay((showTime * 1000L).toDuration(DurationUnit.MILLISECONDS))
            emitSideEffect(InAppBannerSideEffect.Back)
        }
    }

    fun onButtonClicked(type: BannerType?, packId: Long?, url: String?, channelId: Long?) {
        // Only the first matching branch runs. A type whose required value is null, or a type not
        // listed here, sends nothing.
        when {
            // if a Subscription button is clicked:
            type == BannerType.SUBSCRIPTION && packId != null -> {
                // packId is sent as text, so 42 becomes "42".
                BannersResultFlow.send(BannersResult.ShowSubscription(packId = packId.toString()))
            }
            // if a Subscriptions button is clicked:
            type == BannerType.SUBSCRIPTIONS -> {
                BannersResultFlow.send(BannersResult.ShowSubscriptions)
            }
            // if a URL button is clicked:
            type == BannerType.URL && url != null -> {
                BannersResultFlow.send(BannersResult.ShowUrl(url = url))
            }
            // if an INTERNAL_URL button is clicked:
            type == BannerType.INTERNAL_URL && url != null -> {
                BannersResultFlow.send(BannersResult.InternalUrl(deepLink = url))
            }
            // if a Channel button is clicked:
            type == BannerType.CHANNEL && channelId != null -> {
                BannersResultFlow.send(BannersResult.ShowChannel(channelId = channelId))
            }
        }
    }
}
