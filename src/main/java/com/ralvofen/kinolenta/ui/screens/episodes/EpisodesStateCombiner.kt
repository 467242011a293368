/*
 * Merges four loading states into one episodes screen state and writes it to the view model's
 * _uiState. The four states are title details, paginated episodes, user subscriptions and
 * available subscriptions. Loading in any source wins, then the first error in a fixed order, and
 * a data state is built only when all four carry data. It also sets the view model's starting
 * currentIndex once and keeps a player error across refreshes. Nothing runs while an ad session is
 * active.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.models.titles.EpisodeData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.utils.DataState
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState

internal class EpisodesStateCombiner(private val viewModel: EpisodesViewModel) {

    suspend operator fun invoke(
        contentDataState: DataState<TitleData>,
        paginationVideosState: PaginationUiState<EpisodeData>,
        userSubscriptionsState: DataState<List<UserSubscriptionData>>,
        subscriptionsState: DataState<List<SubscriptionData>>,
    ) {
        // While an ad plays, updates are dropped rather than queued, so the screen keeps its last
        // state until a later emission arrives after the ad.
        if (viewModel.isAdSessionRunning) return
        viewModel._uiState.value =
            if (contentDataState is DataState.Loading ||
                paginationVideosState is PaginationUiState.Loading ||
                userSubscriptionsState is DataState.Loading ||
                subscriptionsState is DataState.Loading
            ) {
                EpisodesUiState.Loading()
            } else if (contentDataState is DataState.Error) {
                EpisodesUiState.Error.GetContentError
            } else if (paginationVideosState is PaginationUiState.Error) {
                EpisodesUiState.Error.PaginationError
            } else if (userSubscriptionsState is DataState.Error) {
                EpisodesUiState.Error.GetUserSubscriptionsError
            } else if (subscriptionsState is DataState.Error) {
                EpisodesUiState.Error.GetSubscriptionsError
            } else {
                // Reaching here means no state is Loading or Error; these casts assume the only
                // remaining subtype is Data and would throw ClassCastException otherwise.
                contentDataState as DataState.Data<TitleData>
                paginationVideosState as PaginationUiState.Data<EpisodeData>
                userSubscriptionsState as DataState.Data<List<UserSubscriptionData>>
                subscriptionsState as DataState.Data<List<SubscriptionData>>
                // Runs once per view model, so later refreshes keep whatever index the user has
                // moved to. The index shifts by one when the title has a trailer:
                // startEpisodeNumber 3 gives 3 with a trailer and 2 without, and with no start
                // episode it is 1 or 0.
                if (!viewModel.isTrailerSkipped) {
                    viewModel.isTrailerSkipped = true
                    viewModel.currentIndex = viewModel.startEpisodeNumber?.let { startEpisodeNumber ->
                        if (contentDataState.item.hasTrailer) startEpisodeNumber else startEpisodeNumber - 1
                    }
                        ?: if (contentDataState.item.hasTrailer) 1 else 0
                }

                // Reads the previous state before it is replaced, so an existing player error
                // survives data refreshes while still receiving the new episode list and index.
                if (viewModel._uiState.value is EpisodesUiState.Error.PlayerError)
                    EpisodesUiState.Error.PlayerError(
                        videos = paginationVideosState.data,
                        currentIndex = viewModel.currentIndex,
                        isLoading = paginationVideosState.isLoading,
                        serialTitle = contentDataState.item.title,
                        serialDescription = contentDataState.item.description,
                        countEpisodes = contentDataState.item.countEpisodes,
                        paidEpisodesCount = contentDataState.item.countPaidEpisodes,
                        availableEpisodesCount = contentDataState.item.countAvailableEpisodes,
                        failedPage = paginationVideosState.failedPage,
                        episodeAvailable = !viewModel.isEpisodeNotAvailable(paginationVideosState.data, viewModel.currentIndex, contentDataState.item.countAvailableEpisodes),
                        titleData = contentDataState.item,
                        subscriptions = subscriptionsState.item,
                        hasSubscription = userSubscriptionsState.item.isNotEmpty(),
                    )
                else EpisodesUiState.Data(
                    videos = paginationVideosState.data,
                    currentIndex = viewModel.currentIndex,
                    isLoading = paginationVideosState.isLoading,
                    serialTitle = contentDataState.item.title,
                    serialDescription = contentDataState.item.description,
                    countEpisodes = contentDataState.item.countEpisodes,
                    paidEpisodesCount = contentDataState.item.countPaidEpisodes,
                    availableEpisodesCount = contentDataState.item.countAvailableEpisodes,
                    failedPage = paginationVideosState.failedPage,
                    episodeAvailable = !viewModel.isEpisodeNotAvailable(paginationVideosState.data, viewModel.currentIndex, contentDataState.item.countAvailableEpisodes),
                    titleData = contentDataState.item,
                    subscriptions = subscriptionsState.item,
                    hasSubscription = userSubscriptionsState.item.isNotEmpty(),
                )
            }
    }
}
