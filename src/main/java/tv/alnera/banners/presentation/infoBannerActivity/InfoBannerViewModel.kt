/*
 * Loads one info banner when the view model is created and routes it by result kind. A video
 * result is shown through the Video state only when the saved-state flag allows it, after a
 * prefetch is scheduled. Image results, and video results that are not allowed, are saved to the
 * store instead. Every other path ends with the ReturnEmpty side effect. Clicks on a shown video
 * banner map its type to one result sent on BannersResultFlow.
 */
package tv.alnera.banners.presentation.infoBannerActivity

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import tv.alnera.banners.domain.InfoBannerRepository
import tv.alnera.banners.domain.InfoBannerStore
import tv.alnera.banners.domain.model.BannerType
import tv.alnera.banners.domain.model.InfoBannerResult
import tv.alnera.banners.domain.model.InfoVideoBanner
import tv.alnera.banners.presentation.BannersResult
import tv.alnera.banners.presentation.BannersResultFlow
import tv.alnera.banners.presentation.base.BaseViewModel

@HiltViewModel
internal class InfoBannerViewModel @Inject constructor(
    private val infoBannerRepository: InfoBannerRepository,
    private val infoBannerStore: InfoBannerStore,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<InfoBannerState, InfoBannerSideEffect>(InfoBannerState.Loading) {

    /**
     * Read once at construction; a missing key counts as allowed, so video plays unless the caller
     * passed false.
     */
    private val allowStartVideoBanner: Boolean =
        savedStateHandle.get<Boolean>("info_banner:allow_video_banner") ?: true

    init {
        // Runs once per instance; only an allowed video result moves state away from Loading, and
        // every other result ends with a side effect.
        loadBanner()
    }

    private fun loadBanner() {
        viewModelScope.launch {
            when (val result = infoBannerRepository.loadBanner()) {
                is InfoBannerResult.Image -> onImageBanner(result)
                is InfoBannerResult.Video -> onVideoBanner(result)
                is InfoBannerResult.Ads -> onAdsBanner(result)
                InfoBannerResult.Empty -> onEmpty()
            }
        }
    }

    private suspend fun onImageBanner(result: InfoBannerResult.Image) {
        saveAndSignal(result)
    }

    private suspend fun onVideoBanner(result: InfoBannerResult.Video) {
        // An allowed video is shown rather than saved, while a disallowed one goes through the
        // same save path as an image.
        if (allowStartVideoBanner) {
            infoBannerStore.schedulePrefetch()
            emitState(InfoBannerState.Video(result.banner))
        } else {
            saveAndSignal(result)
        }
    }

    /**
     * The save finishes before ReturnEmpty is emitted, because both suspend calls run in sequence.
     */
    private suspend fun saveAndSignal(result: InfoBannerResult) {
        infoBannerStore.save(result)
        emitSideEffect(InfoBannerSideEffect.ReturnEmpty)
    }

    /**
     * Ads results are not saved; only a prefetch is scheduled.
     */
    private suspend fun onAdsBanner(result: InfoBannerResult.Ads) {
        infoBannerStore.schedulePrefetch()
        emitSideEffect(InfoBannerSideEffect.ReturnEmpty)
    }

    private suspend fun onEmpty() {
        infoBannerStore.schedulePrefetch()
        emitSideEffect(InfoBannerSideEffect.ReturnEmpty)
    }

    fun onVideoButtonClicked(banner: InfoVideoBanner) {
        val packId = banner.packId
        val url = banner.url
        val channelId = banner.channelId

        // Checks run in order, and the first match sends one result and returns. A type whose
        // required field is null, or any other type, sends nothing; for example, CHANNEL with a
        // null channelId does nothing.
        if (banner.type == BannerType.SUBSCRIPTION && packId != null) {
            BannersResultFlow.send(BannersResult.ShowSubscription(packId.toString()))
            return
        }

        if (banner.type == BannerType.URL && url != null) {
            BannersResultFlow.send(BannersResult.ShowUrl(url))
            return
        }

        if (banner.type == BannerType.INTERNAL_URL && url != null) {
            BannersResultFlow.send(BannersResult.InternalUrl(url))
            return
        }

        if (banner.type == BannerType.CHANNEL && channelId != null) {
            BannersResultFlow.send(BannersResult.ShowChannel(channelId))
            return
        }

        if (banner.type == BannerType.SUBSCRIPTIONS) {
            BannersResultFlow.send(BannersResult.ShowSubscriptions)
            return
        }
    }
}
