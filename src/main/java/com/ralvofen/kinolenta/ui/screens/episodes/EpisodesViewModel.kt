/*
 * Drives the episode feed for one title by paging its episodes through a PaginationHandler and
 * loading the title itself separately in ContentDetails. The init block combines both with the
 * user's subscriptions and the offered subscriptions into a single EpisodesUiState, and one-shot
 * dialogs and payment pages go out as EpisodesUiEvent emissions. When the episode on screen has no
 * stream URL, onVideoChanged sends the user to a subscription dialog, a coin purchase or an
 * ad-unlock error. Each external payment stores a Refresh marker in refreshAfterYookassa. A
 * consume method later reads that marker, then buys the episode or reloads everything and reopens
 * the current episode. Watch-start and watch-time analytics are sent from here with a free, paid
 * or subscription type worked out from the title's episode counts.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import android.app.Activity
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ralvofen.kinolenta.analytics.AdjustAnalytics
import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.analytics.constants.WatchTimeEvent
import com.ralvofen.kinolenta.di.SELECTED_LANGUAGE
import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.ExternalSubscriptionData
import com.ralvofen.kinolenta.domain.models.ForeignServiceData
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethodData
import com.ralvofen.kinolenta.domain.models.titles.EpisodeData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.repositories.CoinPackagesRepository
import com.ralvofen.kinolenta.domain.repositories.LinksRepository
import com.ralvofen.kinolenta.domain.repositories.SettingsRepository
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.usecases.EpisodeAdSessionUseCase
import com.ralvofen.kinolenta.domain.usecases.GetCoinPackagesUseCase
import com.ralvofen.kinolenta.domain.usecases.GetShareLinkUseCase
import com.ralvofen.kinolenta.domain.usecases.GetSubscriptionsUseCase
import com.ralvofen.kinolenta.domain.usecases.WatchSuperSetUseCase
import com.ralvofen.kinolenta.domain.utils.DataState
import com.ralvofen.kinolenta.ui.player.areSubtitlesEnabled
import com.ralvofen.kinolenta.ui.player.analytics.PlayerTrackerFactory
import com.ralvofen.kinolenta.ui.screens.Screen
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationHandler
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Screen state holder for the episode feed. Several collaborators are internal, and so is part of
 * the state, because extension functions declared beside this class read them.
 */
@HiltViewModel
class EpisodesViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    internal val titlesRepository: TitlesRepository,
    private val settingsRepository: SettingsRepository,
    private val getShareLinkUseCase: GetShareLinkUseCase,
    internal val userRepository: UserRepository,
    private val coinPackagesRepository: CoinPackagesRepository,
    internal val subscriptionsRepository: SubscriptionsRepository,
    private val linksRepository: LinksRepository,
    private val getSubscriptionsUseCase: GetSubscriptionsUseCase,
    internal val getCoinPackagesUseCase: GetCoinPackagesUseCase,
    private val adjustAnalytics: AdjustAnalytics,
    @Named(SELECTED_LANGUAGE) private val selectedLanguage: () -> String,
    private val watchSuperSetUseCase: WatchSuperSetUseCase,
    private val episodeAdSessionUseCase: EpisodeAdSessionUseCase,
    val playerTrackerFactory: PlayerTrackerFactory
) : ViewModel() {
    /**
     * The flow is created with no replay and no buffer. An emit with no collector returns at once
     * and the event is lost, so the screen must be collecting before the event is sent.
     */
    internal val _uiEvents = MutableSharedFlow<EpisodesUiEvent>()
    val uiEvents = _uiEvents.asSharedFlow()
    /**
     * The "contentId" key must be present, or the !! throws while the ViewModel is built. This
     * value is captured once by the episode pager and by ContentDetails.
     */
    private val initialContentId: Int = savedStateHandle.get<Int>("contentId")!!
    /**
     * A value of -1 means no start episode and becomes null. With null, the first load does not
     * jump to an episode and no minimum index is given to the pager. onVideoChanged writes the
     * same key, so a restored instance reopens the last shown episode.
     */
    internal val startEpisodeNumber = savedStateHandle.get<Int?>(Screen.EpisodesScreen.START_EPISODE_NUMBER)
        ?.takeIf { it != -1 }

    var lastPlayedIndex = -1

    /**
     * The lambda's argument is passed to getEpisodesForTitle together with the initial content id.
     * The handler's state feeds the combine in init. changeLike, purchaseEpisode and
     * startAdSession edit loaded items in place through updateItem and replaceItem.
     */
    private val _contentState = PaginationHandler(
        scope = viewModelScope,
        loadPage = { episodeNumber ->
            titlesRepository.getEpisodesForTitle(
                initialContentId,
                episodeNumber
            )
        },
        minIndexToLoad = startEpisodeNumber
    )

    /**
     * Starts as Loading. The combine in init overwrites it on every source emission, except while
     * an ad session runs. onVideoChanged, onEpisodeSelected, onPlayerError, retry and
     * startAdSession also write it.
     */
    internal val _uiState =
        MutableStateFlow<EpisodesUiState>(EpisodesUiState.Loading())
    val uiState = _uiState.asStateFlow()

    /**
     * Pages of 12 with no placeholders. cachedIn keeps the loaded pages in viewModelScope, so a
     * new collector receives them instead of starting a fresh load.
     */
    private val subscriptionOnlyTitlesFlow = Pager(
        config = PagingConfig(
            pageSize = 12,
            enablePlaceholders = false
        ),
        pagingSourceFactory = {
            titlesRepository.getSubscriptionOnlyTitlesPagingSource()
        }
    ).flow.cachedIn(viewModelScope)

    /**
     * Информация о контенте — хранится отдельно от списка серий
     */
    internal val contentDetails = ContentDetails(
        initialContentId,
        titlesRepository::getTitleById
    )

    /**
     * Holds the id of the episode whose ad unlock was last tried. onVideoChanged uses it to show
     * AdsUnlockError instead of starting a coin purchase again for that same locked episode. It is
     * cleared whenever the shown index changes.
     */
    private var adAttemptedEpisodeId: Int? = null
    /**
     * While this is true the combine returns without writing, so the AdsLoading state set by
     * startAdSession stays on screen.
     */
    internal var isAdSessionRunning = false
    private var isFetching = false
    /**
     * Position in the loaded videos list. It is kept outside the state so the combine can put it
     * back into every new Data state it builds.
     */
    internal var currentIndex = 0
    internal var isTrailerSkipped: Boolean = false

    /**
     * Последняя серия, купленная за монеты, — для типа события начала просмотра.
     */
    private var purchasedEpisode: EpisodeData? = null

    /**
     * Цена этой покупки.
     */
    private var purchasedEpisodePrice: String? = null

    init {
        // Copies the saved subtitle setting into the shared areSubtitlesEnabled holder, which
        // reportStartWatch reads when it sends analytics.
        areSubtitlesEnabled.value = settingsRepository.getSubtitles()

        viewModelScope.launch {
            // The first title request runs to completion before the combine starts collecting. If
            // that request fails, the combine's first value is GetContentError.
            contentDetails.update()

            combine(
                contentDetails.contentData,
                _contentState.state,
                subscriptionsRepository.getUserSubscriptions(),
                subscriptionsRepository.getSubscriptions()
            ) { content, pagination, userSubscriptions, subscriptions ->
                if (isAdSessionRunning) return@combine
                // The checks run in a fixed order: content error first, then user-subscriptions
                // error, then subscriptions error. Any pagination state other than Data, or any
                // source still loading, gives Loading.
                _uiState.value = when {
                    content is DataState.Error -> EpisodesUiState.Error.GetContentError
                    userSubscriptions is DataState.Error -> EpisodesUiState.Error.GetUserSubscriptionsError
                    subscriptions is DataState.Error -> EpisodesUiState.Error.GetSubscriptionsError
                    content is DataState.Data && pagination is PaginationUiState.Data &&
                            userSubscriptions is DataState.Data && subscriptions is DataState.Data -> {
                        val title = content.item
                        val videos = pagination.data
                        // При первой загрузке открываем серию, с которой пришли на экран
                        if (_uiState.value is EpisodesUiState.Loading && startEpisodeNumber != null) {
                            // This runs only while the state is still Loading, so it happens on
                            // the first complete load only. For example, with startEpisodeNumber
                            // 5, a list numbered 0..11 (trailer first) gives index 5, and a list
                            // numbered 1..12 gives index 4. If no episode matches, currentIndex is
                            // left as it was.
                            val startIndex = videos.indexOfFirst { it.episodeNumber == startEpisodeNumber }
                            if (startIndex != -1) currentIndex = startIndex
                        }
                        // hasSubscription is true when the user's subscription list is non-empty.
                        // episodeAvailable is recomputed from currentIndex each time any source
                        // emits.
                        EpisodesUiState.Data(
                            videos = videos,
                            currentIndex = currentIndex,
                            isLoading = pagination.isLoading,
                            serialTitle = title.title,
                            serialDescription = title.description,
                            countEpisodes = title.countEpisodes,
                            paidEpisodesCount = title.countPaidEpisodes,
                            availableEpisodesCount = title.countAvailableEpisodes,
                            failedPage = pagination.failedPage,
                            episodeAvailable = !isEpisodeNotAvailable(
                                videos,
                                currentIndex,
                                title.countAvailableEpisodes
                            ),
                            titleData = title,
                            subscriptions = subscriptions.item,
                            hasSubscription = userSubscriptions.item.isNotEmpty()
                        )
                    }

                    else -> EpisodesUiState.Loading()
                }
            }.collect()
        }

        // Every emission of the subscriptions or the coin balance calls
        // consumeRefreshAfterGooglePlay. That method acts only if a Google Play marker is pending,
        // so a purchase's follow-up runs once the new balance or subscription arrives. combine
        // emits only after both flows have emitted at least once.
        viewModelScope.launch {
            combine(
                getSubscriptionsUseCase(),
                userRepository.getCoinBalance()
            ) { subscriptions, coinBalance ->
                subscriptions to coinBalance
            }.collect {
                consumeRefreshAfterGooglePlay()
            }
        }
    }

    /**
     * id серий, покупка которых сейчас выполняется.
     */
    private val purchasingEpisodes = mutableSetOf<Int>()

    fun toggleSubtitles() {
        settingsRepository.toggleSubtitles()
    }

    fun resetMarkingSnackBar() {
        viewModelScope.launch { titlesRepository.resetMarkingSnackBar() }
    }

    /**
     * Asks the handler to load the page it reported in failedPage again.
     */
    fun retryFailedPage() {
        _contentState.retryFailedPage()
    }

    /**
     * Every Data field is copied into PlayerError so that retry can rebuild the same Data state.
     * From any other state this method does nothing.
     */
    fun onPlayerError() {
        val state = _uiState.value
        if (state is EpisodesUiState.Data) {
            _uiState.value = EpisodesUiState.Error.PlayerError(
                videos = state.videos,
                currentIndex = state.currentIndex,
                isLoading = state.isLoading,
                serialTitle = state.serialTitle,
                serialDescription = state.serialDescription,
                countEpisodes = state.countEpisodes,
                paidEpisodesCount = state.paidEpisodesCount,
                availableEpisodesCount = state.availableEpisodesCount,
                failedPage = state.failedPage,
                episodeAvailable = state.episodeAvailable,
                titleData = state.titleData,
                subscriptions = state.subscriptions,
                hasSubscription = state.hasSubscription
            )
        }
    }

    fun retryAfterPlayerError() {
    }

    /**
     * Each error retries only its own source, and the combine in init rebuilds the state when that
     * source emits again. For PlayerError, the current state is restored instead of the argument,
     * and only if the state is still PlayerError.
     */
    fun retry(error: EpisodesUiState.Error) {
        when (error) {
            is EpisodesUiState.Error.GetContentError -> viewModelScope.launch {
                contentDetails.update()
            }

            EpisodesUiState.Error.GetSubscriptionsError ->
                subscriptionsRepository.refreshSubscriptions()

            EpisodesUiState.Error.GetUserSubscriptionsError ->
                subscriptionsRepository.refreshUserSubscriptions()

            is EpisodesUiState.Error.PlayerError -> {
                val stateError = _uiState.value as? EpisodesUiState.Error.PlayerError
                if (stateError != null) {
                    _uiState.value = EpisodesUiState.Data(
                        videos = stateError.videos,
                        currentIndex = stateError.currentIndex,
                        isLoading = stateError.isLoading,
                        serialTitle = stateError.serialTitle,
                        serialDescription = stateError.serialDescription,
                        countEpisodes = stateError.countEpisodes,
                        paidEpisodesCount = stateError.paidEpisodesCount,
                        availableEpisodesCount = stateError.availableEpisodesCount,
                        failedPage = stateError.failedPage,
                        episodeAvailable = stateError.episodeAvailable,
                        titleData = stateError.titleData,
                        subscriptions = stateError.subscriptions,
                        hasSubscription = stateError.hasSubscription,
                    )
                }
            }

            is EpisodesUiState.Error.PaginationError -> _contentState.retry()
        }
    }

    fun changeLike(episodeId: Int, isLikedNow: Boolean) {
        // The local item is changed before the request goes out. A null likesCount stays null and
        // the count never drops below 0. For example, liking at 3 gives 4, and unliking at 0 stays
        // 0.
        val liked = !isLikedNow
        val likeIncrement = if (liked) 1 else -1
        _contentState.updateItem(
            predicate = { item -> item.id == episodeId },
            transform = { item ->
                item.copy(
                    isLiked = liked,
                    likesCount = item.likesCount?.let { (it + likeIncrement).coerceAtLeast(0) }
                )
            }
        )
        // The local change is not reverted here if the request fails. A like is sent only when the
        // title is loaded and the episode is in the loaded pages. Otherwise only the local change
        // remains.
        viewModelScope.launch {
            if (isLikedNow) {
                titlesRepository.removeLike(episodeId)
            } else {
                val title = (contentDetails.contentData.value as? DataState.Data)?.item
                val episodeNumber = (_contentState.state.value as? PaginationUiState.Data)
                    ?.data?.firstOrNull { it.id == episodeId }?.episodeNumber
                if (title != null && episodeNumber != null) {
                    titlesRepository.like(title, episodeNumber, episodeId)
                }
            }
        }
    }

    /**
     * The new count comes from the current Data state, or from 0 if there is none. For example, 10
     * favorites with isFavoriteNow true gives 9. ContentDetails.changeFavorite then flips
     * isFavorite locally before the remote call.
     */
    fun changeFavorite(contentId: Int, isFavoriteNow: Boolean) {
        val favoritesCountIncrement = if (isFavoriteNow) -1 else 1
        val favorites =
            (_uiState.value as? EpisodesUiState.Data)?.titleData?.favoritesCount ?: 0
        val newFavoritesCount = favorites + favoritesCountIncrement
        viewModelScope.launch {
            contentDetails.changeFavorite(newFavoritesCount)
            if (isFavoriteNow) {
                titlesRepository.deleteFavorite(contentId)
            } else {
                val title = (contentDetails.contentData.value as? DataState.Data)?.item
                if (title != null) {
                    titlesRepository.addFavorite(title)
                }
            }
        }
    }

    /**
     * Only the saved key changes. The pager and ContentDetails captured the initial id at
     * construction and keep loading that title.
     */
    fun changeContentId(contentId: Int) {
        savedStateHandle["contentId"] = contentId
    }

    private fun purchaseEpisode(episodeId: Int, price: String) {
        // If a purchase of this episode is already in flight, the call returns at once, so
        // repeated index changes do not start duplicate purchases.
        if (episodeId in purchasingEpisodes) return
        viewModelScope.launch {
            purchasingEpisodes += episodeId
            try {
                // On success, the episode and its price are kept for reportStartWatch's Coins
                // type. The balance is refreshed and the available count rises by one. The
                // returned episode replaces the loaded one, which makes episodeAvailable true on
                // the next combine pass.
                titlesRepository.purchaseEpisode(episodeId).await().let { episode ->
                    purchasedEpisode = episode
                    purchasedEpisodePrice = price
                    adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_EPISODE_UNLOCKED)
                    userRepository.forceUpdateCoinBalance()
                    contentDetails.updateAvailableEpisodesCount()
                    _contentState.replaceItem(
                        predicate = { episodeData -> episode.id == episodeData.id },
                        newItem = episode
                    )
                }
            } catch (_: Exception) {
                // coroutineScope waits for any coroutines that checkPurchaseEpisode launches, so
                // the finally block removes the id only after that handling has finished.
                coroutineScope {
                    checkPurchaseEpisode(price, episodeId)
                }
            } finally {
                // Runs on success, failure and cancellation alike, so a failed attempt does not
                // block a later purchase of the same episode.
                purchasingEpisodes -= episodeId
            }
        }
    }

    fun reportStartWatch(
        episodeData: EpisodeData,
        source: StartWatchEvent.Source,
        language: String,
        externalSubscriptionData: ExternalSubscriptionData?
    ) {
        // Nothing is reported until the title has loaded.
        val mainTitle = contentDetails.title ?: return
        viewModelScope.launch {
            val purchasedNow = purchasedEpisode
            val type: StartWatchEvent.Type = when {
                // The Coins type applies once, to the episode just bought with coins. The stored
                // episode and price are cleared here, so later starts of that episode take the
                // other branch.
                purchasedNow != null && purchasedNow.id == episodeData.id -> {
                    val coins = StartWatchEvent.Type.Coins(purchasedEpisodePrice!!.toInt())
                    purchasedEpisode = null
                    purchasedEpisodePrice = null
                    coins
                }

                else -> {
                    val amountOfFree =
                        mainTitle.countEpisodes - mainTitle.countPaidEpisodes
                    // For example, 10 episodes with 7 paid gives amountOfFree 3. With a trailer
                    // (numbered 0) episodes 0, 1 and 2 are free. Without one, episodes 1 to 3 are
                    // free. When amountOfFree is 0, every episode counts as free.
                    val isFree = (amountOfFree == 0
                            || (amountOfFree > episodeData.episodeNumber && mainTitle.hasTrailer)
                            || (amountOfFree > episodeData.episodeNumber - 1 && !mainTitle.hasTrailer))

                    if (isFree) {
                        StartWatchEvent.Type.Free
                    } else if (externalSubscriptionData != null) {
                        StartWatchEvent.Type.Subscription(subscriptionName = externalSubscriptionData.name)
                    } else {
                        val subscriptions =
                            subscriptionsRepository.getUserSubscriptionsCached().getOrNull()
                        // If no external subscription is given, the first cached user subscription
                        // names the event. With none at all, the start counts as Unlock.
                        if (subscriptions?.isNotEmpty() == true) {
                            StartWatchEvent.Type.Subscription(subscriptionName = subscriptions.first().title)
                        } else {
                            StartWatchEvent.Type.Unlock
                        }
                    }
                }
            }

            // The marking event is sent and flagged as shown only when the links contain a
            // marking. If they do not, the check runs again on the next start.
            if (!titlesRepository.isMarkingSnackBarShown()) {
                linksRepository.getLinksOnce().getOrNull()?.let {
                    it.marking?.let {
                        _uiEvents.emit(EpisodesUiEvent.Marking(it))
                        titlesRepository.setMarkingSnackBarShown()
                    }
                }
            }
            KinolentaAnalytics.reportStartWatch(
                title = mainTitle.title,
                contentId = mainTitle.id,
                episodeNumber = episodeData.episodeNumber,
                source = source,
                language = language,
                subtitlesEnabled = areSubtitlesEnabled.value,
                event = type,
            )
            adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_VIDEO_EPISODE_START)
        }
    }

    /**
     * Returns the same cached flow every time, so collectors share the pages already loaded.
     */
    fun getSubscriptionTitlesFlow(): Flow<PagingData<TitleData>> = subscriptionOnlyTitlesFlow

    /** The coin balance now, or null when it cannot be read. */
    internal suspend fun getCurrentBalance(): Int? = userRepository.getCoinBalanceOnce().getOrNull()

    /** Reads the coin balance again (on every resume of the screen). */
    fun refreshBalance() = userRepository.refreshCoinBalance()

    /** A coin package chosen in the purchase offer for the offer's episode. */
    fun purchaseCoinPackage(activity: Activity?, coinPackage: CoinPackageData, offer: EpisodesUiEvent.InsufficientBalance) {
        activity ?: return
        buyCoinPackage(activity, coinPackage, offer.episodeId, offer.price)
    }

    /** A subscription chosen in the purchase offer for the offer's episode. */
    fun purchaseSubscription(activity: Activity?, subscription: SubscriptionData, offer: EpisodesUiEvent.InsufficientBalance) {
        activity ?: return
        showSubscriptionOffer(activity, subscription, offer.episodeId, offer.price)
    }

    /** A subscription chosen in the subscription-only dialog, for the episode on screen. */
    fun purchaseSubscription(activity: Activity?, subscription: SubscriptionData, state: EpisodesUiState.Data) {
        activity ?: return
        // An index outside the loaded list makes the call return without doing anything.
        val episode = state.videos.getOrNull(state.currentIndex) ?: return
        showSubscriptionOffer(activity, subscription, episode.id, episode.price.toString())
    }

    /** Unlocks the offer's episode by watching ads. */
    fun unlockWithAds(activity: Activity?, offer: EpisodesUiEvent.InsufficientBalance, lifecycleOwner: LifecycleOwner) {
        activity ?: return
        startAdSession(offer.episodeId, activity, lifecycleOwner.lifecycle)
    }

    /** A position in the episodes dialog: with a trailer the first cell is episode 0. */
    fun onEpisodeClicked(index: Int, externalSubscriptionData: ExternalSubscriptionData? = null) {
        // For example, with no trailer, cell 0 maps to episode 1. With a trailer, cell 0 maps to
        // episode 0.
        val hasTrailer = (_uiState.value as? EpisodesUiState.Data)?.titleData?.hasTrailer == true
        onEpisodeSelected(if (hasTrailer) index else index + 1, externalSubscriptionData)
    }

    fun getLanguage() = selectedLanguage()

    fun onVideoChanged(index: Int) {
        // The ad-attempt mark is cleared only on a real index change, so a second pass over the
        // same episode still shows AdsUnlockError.
        if (index != currentIndex) {
            adAttemptedEpisodeId = null
        }
        currentIndex = index
        _uiState.update { state ->
            if (state !is EpisodesUiState.Data) return@update state

            val currentEpisode = state.videos.getOrNull(index)
            // The saved start episode is updated here, so a restored ViewModel opens the same
            // episode through startEpisodeNumber.
            currentEpisode?.let { savedStateHandle[Screen.EpisodesScreen.START_EPISODE_NUMBER] = it.episodeNumber }

            val updated = state.copy(
                currentIndex = index,
                episodeAvailable = !isEpisodeNotAvailable(
                    state.videos,
                    index,
                    state.availableEpisodesCount
                )
            )

            // An empty streamUrl marks a locked episode. Events are emitted from launched
            // coroutines because the update lambda cannot suspend.
            if (currentEpisode != null && currentEpisode.streamUrl.isEmpty()) {
                if (currentEpisode.isSubscriptionOnly && !updated.hasSubscription) {
                    viewModelScope.launch { _uiEvents.emit(EpisodesUiEvent.OpenPurchaseSubscriptionDialog) }
                } else if (currentEpisode.id != adAttemptedEpisodeId) {
                    purchaseEpisode(currentEpisode.id, currentEpisode.price.toString())
                } else {
                    viewModelScope.launch { _uiEvents.emit(EpisodesUiEvent.AdsUnlockError) }
                }
            }
            updated
        }
        (_contentState.state.value as? PaginationUiState.Data)?.let { data ->
            if (index >= data.data.size - 1 && !data.isLoading) {
                _contentState.loadNextPage()
            }
        }
    }

    internal fun isEpisodeNotAvailable(
        episodes: List<EpisodeData>,
        index: Int,
        availableEpisodesCount: Int
    ): Boolean {
        // A trailer is detected by an episode numbered 0 anywhere in the loaded list.
        val hasTrailer = episodes.any { it.episodeNumber == 0 }
        // For example, with availableEpisodesCount 3 and a trailer, indices 0 to 2 are available
        // and 3 is not. Without a trailer, indices up to 3 are available and 4 is not.
        return (hasTrailer && index >= availableEpisodesCount)
                || (!hasTrailer && index > availableEpisodesCount)
    }

    fun onEpisodeSelected(
        episodeNumber: Int,
        externalSubscriptionData: ExternalSubscriptionData? = null
    ) {
        viewModelScope.launch {
            val pagination = _contentState.state.value
            // Returns without doing anything until the pager holds data.
            if (pagination !is PaginationUiState.Data) return@launch
            val state = this@EpisodesViewModel.uiState.value
            // When isEpisodeNotAvailable reports the value as unavailable, onVideoChanged runs
            // with it before loading, so the locked-episode handling there starts early. The check
            // is skipped when an external subscription is passed in.
            if (state is EpisodesUiState.Data && externalSubscriptionData == null) {
                if (isEpisodeNotAvailable(
                        state.videos,
                        episodeNumber,
                        state.availableEpisodesCount
                    )
                ) {
                    onVideoChanged(episodeNumber)
                }
            }
            // After the pages up to the episode are loaded, the entry is found by its episode
            // number. Only currentIndex and the state's index change. If no entry matches, nothing
            // changes.
            _contentState.loadUntilIndex(episodeNumber) {
                val latestPagination = _contentState.state.value
                if (latestPagination !is PaginationUiState.Data) return@loadUntilIndex
                val index =
                    latestPagination.data.indexOfFirst { it.episodeNumber == episodeNumber }
                if (index != -1) {
                    val newEpisode = latestPagination.data[index]
                    currentIndex = index
                    _uiState.update { episodesUiState ->
                        if (episodesUiState !is EpisodesUiState.Data) return@update episodesUiState
                        episodesUiState.copy(
                            currentIndex = currentIndex
                        )
                    }
                }
            }
        }
    }

    fun addToHistory(episodeId: Int, time: Int, source: StartWatchEvent.Source) {
        titlesRepository.addHistory(episodeId, time, source)
    }

    suspend fun getShareLink(contentId: Int, foreignService: ForeignServiceData?): String? {
        // Returns null until the title has loaded and an episode is on screen. The contentId
        // argument is passed on separately from the title.
        val title = ((contentDetails.contentData.value as? DataState.Data)?.item) ?: return null
        val episodeNumber = getEpisodeNumber() ?: return null
        return getShareLinkUseCase(
            title,
            episodeNumber,
            contentId,
            foreignService?.serviceId
        )
    }

    /**
     * Holds the follow-up pending after any external payment, including the Google Play ones. Only
     * one marker is kept at a time, and a new purchase replaces an older marker.
     */
    private var refreshAfterYookassa: Refresh = Refresh.None

    fun buySubscription(
        activity: Activity,
        episodeId: Int,
        price: String,
        subscription: SubscriptionData,
        paymentMethod: PaymentMethodData
    ) {
        // Google Play sets its marker before billing starts, so the marker is in place when the
        // balance or subscription flows emit. The Yookassa branch sets a marker and opens the page
        // only after a payment URL is obtained. If no URL comes back, nothing happens.
        when (paymentMethod) {
            is PaymentMethodData.GooglePlayPaymentMethodData -> {
                refreshAfterYookassa = Refresh.GPAfterSubscription
                subscriptionsRepository.buySubscriptionGooglePlay(activity, subscription)
            }

            is PaymentMethodData.YookassaPaymentMethodData -> viewModelScope.launch {
                subscriptionsRepository.buyYookassaSubscription(subscription, paymentMethod)
                    .getOrNull()?.let { url ->
                        refreshAfterYookassa = Refresh.AfterSubscription
                        _uiEvents.emit(EpisodesUiEvent.OpenYookassa(url))
                    }

            }
        }
    }

    fun buyCoinPackage(
        activity: Activity,
        coinPackage: CoinPackageData,
        episodeId: Int,
        price: String
    ) {
        // The price must parse as an Int, or toInt throws. GPPurchase keeps the episode and price
        // so the episode is bought after the coins arrive.
        when (coinPackage.paymentMethod) {
            is PaymentMethod.GooglePlay -> {
                refreshAfterYookassa = Refresh.GPPurchase(episodeId, price)
                subscriptionsRepository.buyCoinPackageGooglePlay(
                    activity,
                    coinPackage,
                    price.toInt()
                )
            }

            is PaymentMethod.Yookassa -> {
                viewModelScope.launch {
                    // The dialog is shown only when both the app links and the payment methods
                    // load. Either failure ends the call silently.
                    val appConfig = linksRepository.getLinksOnce().getOrNull() ?: return@launch
                    subscriptionsRepository.getYookassaPaymentMethods().getOrNull()?.let { list ->
                        _uiEvents.emit(
                            EpisodesUiEvent.ShowYookassaDialog.CoinPackage(
                                coinPackage,
                                list,
                                episodeId,
                                price,
                                appConfig.dataPolicy,
                                appConfig.privacyPolicy
                            )
                        )
                    }
                }
            }
        }
    }

    fun showSubscriptionOffer(
        activity: Activity,
        subscription: SubscriptionData,
        episodeId: Int,
        price: String
    ) {
        // This mirrors the coin-package case: Yookassa first shows a method-choice dialog with the
        // policy links, while Google Play starts billing straight away with the
        // GPAfterSubscription marker.
        when (subscription.paymentMethod) {
            is PaymentMethod.Yookassa -> {
                viewModelScope.launch {
                    val appConfig = linksRepository.getLinksOnce().getOrNull() ?: return@launch
                    subscriptionsRepository.getYookassaPaymentMethods().getOrNull()?.let { list ->
                        _uiEvents.emit(
                            EpisodesUiEvent.ShowYookassaDialog.Subscription(
                                subscription,
                                list,
                                episodeId,
                                price,
                                appConfig.dataPolicy,
                                appConfig.privacyPolicy
                            )
                        )
                    }
                }
            }

            is PaymentMethod.GooglePlay -> {
                refreshAfterYookassa = Refresh.GPAfterSubscription
                subscriptionsRepository.buySubscriptionGooglePlay(activity, subscription)
            }
        }
    }

    fun buyCoinPackage(
        episodeId: Int,
        price: String,
        coinPackage: CoinPackageData,
        paymentMethod: PaymentMethodData
    ) {
        when (paymentMethod) {
            is PaymentMethodData.GooglePlayPaymentMethodData -> {
            }

            is PaymentMethodData.YookassaPaymentMethodData -> viewModelScope.launch {
                // The price is converted to Int for the payment request. The Purchase marker is
                // set only once a URL comes back, so consumeRefreshAfterYookassa buys the episode
                // only after a page was actually opened.
                subscriptionsRepository.buyYookassaCoinPackage(
                    price.toInt(),
                    coinPackage,
                    paymentMethod
                )
                    .getOrNull()?.let { url ->
                        refreshAfterYookassa = Refresh.Purchase(episodeId, price)
                        _uiEvents.emit(EpisodesUiEvent.OpenYookassa(url))
                    }

            }
        }
    }

    fun startAdSession(episodeId: Int, activity: Activity, lifecycle: Lifecycle) {
        // Needs a Data state, which is kept as a snapshot to restore on failure.
        val dataState = _uiState.value as? EpisodesUiState.Data ?: return
        adAttemptedEpisodeId = episodeId
        viewModelScope.launch {
            // The flag is set before AdsLoading is written, so the combine cannot overwrite it
            // while ads are shown.
            isAdSessionRunning = true
            _uiState.value = EpisodesUiState.AdsLoading(dataState)
            val result = episodeAdSessionUseCase(
                episodeId = episodeId,
                showAd = { ad -> activity.showUnlockAd(lifecycle, ad) }
            )
            isAdSessionRunning = false
            // On failure, the snapshot is put back. On success, nothing writes the state directly:
            // updateAvailableEpisodesCount emits new content, and the now unblocked combine builds
            // the next Data state.
            result.onFailure {
                _uiState.value = dataState
            }.onSuccess { episodeData ->
                contentDetails.updateAvailableEpisodesCount()
                _contentState.replaceItem(
                    predicate = { episode -> episode.id == episodeData.id },
                    newItem = episodeData
                )
            }
        }
    }

    fun reportWatchSuperSet(
        episodeNumber: Int,
        episodeId: Int,
        price: Int,
        episodeDurationSec: Int,
        watchTimeSec: Int,
        source: StartWatchEvent.Source,
        sound: WatchTimeEvent.Sound,
        quality: String,
        speed: Float,
    ) {
        viewModelScope.launch {
            val mainTitle = contentDetails.title ?: return@launch
            val amountOfFree = mainTitle.countEpisodes - mainTitle.countPaidEpisodes
            // This is the opposite of reportStartWatch's free rule. For example, with amountOfFree
            // 3 and a trailer, episode 3 and later count as paid. Without a trailer, episode 4 and
            // later count as paid.
            val isPaid = amountOfFree != 0 &&
                    ((amountOfFree <= episodeNumber && mainTitle.hasTrailer) ||
                            (amountOfFree <= episodeNumber - 1 && !mainTitle.hasTrailer))

            val watchSuperSetData = watchSuperSetUseCase(
                episodeNumber, episodeId, mainTitle.id,
                isPaid,
                episodeDurationSec, watchTimeSec, source
            )

            KinolentaAnalytics.reportWatchTime(
                title = mainTitle.title,
                contentId = mainTitle.id,
                episodeNumber = episodeNumber,
                episodeDuration = episodeDurationSec,
                episodeViewedDuration = watchTimeSec,
                window = WatchTimeEvent.Window.FULLSCREEN,
                sound = sound,
                quality = quality,
                speed = speed,
                watchSuperSetData = watchSuperSetData,
            )

            // For example, 55 of 60 seconds gives about 0.917, which counts as complete. With a
            // duration of 0, the float division gives NaN when watch time is also 0 (never
            // complete), or Infinity when watch time is above 0 (always complete).
            if (watchTimeSec / episodeDurationSec.toFloat() > 0.9) {
                adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_VIDEO_EPISODE_COMPLETE)
            }
            Log.d(
                "EpisodesViewModel",
                "watchSuperSetData: $watchSuperSetData"
            )
        }
    }

    /**
     * После внешней оплаты до пяти раз (раз в секунду) перезагружает контент, пока текущая
     * серия не станет доступна, затем заново открывает её.
     */
    fun refreshContentAfterExternalBilling() {
        viewModelScope.launch {
            val state = _uiState.value
            // The current episode number can come from either Data or PlayerError. Any other state
            // gives null, and the coroutine ends in the first loop pass.
            val currentEpisodeNumber = when (state) {
                is EpisodesUiState.Data -> state.videos
                    .getOrNull(state.currentIndex)?.episodeNumber

                is EpisodesUiState.Error.PlayerError -> state.videos
                    .getOrNull(state.currentIndex)?.episodeNumber

                else -> null
            }
            repeat(5) {
                if (currentEpisodeNumber == null) return@launch
                val reloadedContent = contentDetails.update()
                // Pages are reloaded only once the title reports enough episodes. The episode is
                // reopened early only if its reloaded stream URL is non-empty.
                if (reloadedContent is DataState.Data &&
                    reloadedContent.item.getEpisodesCountWithoutTrailer() >= currentEpisodeNumber
                ) {
                    _contentState.reloadAllPagesAndAwait()
                    val reloadedEpisode = (_contentState.state.value as? PaginationUiState.Data)
                        ?.data
                        ?.firstOrNull { episode -> episode.episodeNumber == currentEpisodeNumber }
                        ?.streamUrl
                    if (!reloadedEpisode.isNullOrEmpty()) {
                        onEpisodeSelected(currentEpisodeNumber)
                        return@launch
                    }
                }
                // Each failed try waits one second, so with five tries the loop waits about five
                // seconds plus request time before reopening the episode anyway.
                delay(1000)
            }
            if (currentEpisodeNumber != null) {
                onEpisodeSelected(currentEpisodeNumber)
            }
        }
    }

    /**
     * Returns true only when it handled a Yookassa marker. It returns false for None and for the
     * Google Play markers, which stay pending.
     */
    fun consumeRefreshAfterYookassa(): Boolean {
        when (val refresh = refreshAfterYookassa) {
            is Refresh.Purchase -> {
                purchaseEpisode(refresh.episodeId, refresh.price)
                refreshAfterYookassa = Refresh.None
            }

            Refresh.AfterSubscription -> {
                // The episode number is read before the launch, because the reload that follows
                // can change the state. The marker is cleared at once, so a second call right
                // afterwards returns false.
                val state = _uiState.value
                val currentEpisodeNumber = when (state) {
                    is EpisodesUiState.Data -> state.videos
                        .getOrNull(state.currentIndex)?.episodeNumber

                    is EpisodesUiState.Error.PlayerError -> state.videos
                        .getOrNull(state.currentIndex)?.episodeNumber

                    else -> null
                }
                viewModelScope.launch {
                    contentDetails.update()
                    _contentState.reloadAllPages()
                    subscriptionsRepository.refreshUserSubscriptions()
                    if (currentEpisodeNumber != null) {
                        onEpisodeSelected(currentEpisodeNumber)
                    }
                }
                refreshAfterYookassa = Refresh.None
            }

            else -> return false
        }
        return true
    }

    internal fun consumeRefreshAfterGooglePlay(): Boolean {
        // Called from the balance and subscription collector in init. It handles only the Google
        // Play markers and returns false for every other marker, leaving it pending.
        when (val refresh = refreshAfterYookassa) {
            is Refresh.GPPurchase -> {
                purchaseEpisode(refresh.episodeId, refresh.price)
                refreshAfterYookassa = Refresh.None
            }

            is Refresh.GPAfterSubscription -> {
                // As in the Yookassa case, the episode number is captured before the reload and
                // the marker is cleared at once.
                val state = _uiState.value
                val currentEpisodeNumber = when (state) {
                    is EpisodesUiState.Data -> state.videos
                        .getOrNull(state.currentIndex)?.episodeNumber

                    is EpisodesUiState.Error.PlayerError -> state.videos
                        .getOrNull(state.currentIndex)?.episodeNumber

                    else -> null
                }
                viewModelScope.launch {
                    contentDetails.update()
                    _contentState.reloadAllPages()
                    subscriptionsRepository.refreshUserSubscriptions()
                    if (currentEpisodeNumber != null) {
                        onEpisodeSelected(currentEpisodeNumber)
                    }
                }
                refreshAfterYookassa = Refresh.None
            }

            else -> return false
        }
        return true
    }

    /**
     * Returns null for Loading, for errors other than PlayerError, or when currentIndex is outside
     * the list.
     */
    private fun getEpisodeNumber(): Int? {
        val state = _uiState.value
        return when (state) {
            is EpisodesUiState.Data -> state.videos.getOrNull(state.currentIndex)?.episodeNumber

            is EpisodesUiState.Error.PlayerError -> state.videos.getOrNull(state.currentIndex)?.episodeNumber

            else -> null
        }
    }

    /**
     * The pending payment follow-ups. The Purchase variants carry the episode and price to buy
     * after the coins arrive.
     */
    private sealed interface Refresh {

        /**
         * Не ожидаем возврата из внешней платёжной системы, ничего не нужно делать.
         */
        data object None : Refresh

        /**
         * Вернулись из Yookassa после покупки пакета монет — нужно купить серию.
         */
        data class Purchase(val episodeId: Int, val price: String) : Refresh

        /** После покупки подписки через Yookassa — обновить контент и заново открыть текущую серию. */
        data object AfterSubscription : Refresh

        /** После покупки пакета монет через Google Play — нужно купить серию. */
        data class GPPurchase(val episodeId: Int, val price: String) : Refresh

        /** После покупки подписки через Google Play. */
        data object GPAfterSubscription : Refresh
    }

    /**
     * Holds the state of a single title, starting as Loading. The request function is passed in so
     * that update can reload the title by its fixed id.
     */
    internal class ContentDetails(
        private val contentId: Int,
        private val requestContent: suspend (contentId: Int) -> Result<TitleData>
    ) {
        private val _titleData =
            MutableStateFlow<DataState<TitleData>>(DataState.Loading)
        val contentData = _titleData.asStateFlow()

        /**
         * Both a failed result and a null success become Error. The emitted state is also
         * returned, so callers such as refreshContentAfterExternalBilling can check it directly.
         */
        suspend fun update(): DataState<TitleData> {
            val result = requestContent(contentId)
            val content = result.getOrNull()
            val newState = if (result.isSuccess && content != null) {
                DataState.Data(content)
            } else {
                DataState.Error
            }
            _titleData.emit(newState)
            return newState
        }

        /**
         * Увеличивает число доступных серий после разблокировки серии.
         */
        suspend fun updateAvailableEpisodesCount() {
            // Does nothing unless the title is loaded. For example, 3 available episodes becomes
            // 4, which moves the availability limit in isEpisodeNotAvailable one episode further.
            val currentData = (_titleData.value as? DataState.Data)?.item ?: return
            _titleData.update {
                DataState.Data(
                    currentData.copy(
                        countAvailableEpisodes = currentData.countAvailableEpisodes + 1
                    )
                )
            }
        }

        /**
         * Does nothing unless the title is loaded. The isFavorite flag is always flipped, and the
         * count is replaced with the value passed in.
         */
        fun changeFavorite(favoritesCount: Int) {
            val currentData = (_titleData.value as? DataState.Data)?.item ?: return
            _titleData.value = DataState.Data(
                currentData.copy(
                    isFavorite = !currentData.isFavorite,
                    favoritesCount = favoritesCount
                )
            )
        }

        /**
         * Null until the title is loaded. reportStartWatch and reportWatchSuperSet return early
         * when it is null.
         */
        val title: TitleData?
            get() = (_titleData.value as? DataState.Data)?.item
    }
}
