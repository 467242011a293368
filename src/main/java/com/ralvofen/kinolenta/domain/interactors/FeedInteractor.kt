/*
 * Turns user-state changes into a fresh titles feed. Each settled user state clears the video
 * cache, requests the next batch and then relays the repository's feed until the next state
 * arrives.
 */
package com.ralvofen.kinolenta.domain.interactors

import com.ralvofen.kinolenta.domain.models.titles.NextTitleData
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.utils.DataState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.transformLatest

class FeedInteractor @Inject constructor(
    private val titlesRepository: TitlesRepository,
    private val userRepository: UserRepository,
) {
    /**
     * Loading states are dropped and equal consecutive states are ignored, so the sequence state,
     * Loading, equal state restarts the feed only once. transformLatest cancels the running feed
     * collection when a new state passes.
     */
    fun getContents(): Flow<List<NextTitleData>> = userRepository.getUserData().filter { it !is DataState.Loading }.distinctUntilChanged().transformLatest {
        // The reset runs before loadNext, so the new batch fills an empty cache instead of mixing
        // with items loaded under the previous state.
        titlesRepository.resetVideoCache()
        loadNext()
        emitAll(titlesRepository.observeFeed())
    }

    fun getVideoCacheSize(): Int = titlesRepository.getCacheSize()

    suspend fun loadNext() {
        titlesRepository.loadNext()
    }
}
