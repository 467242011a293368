/*
 * Turns the repository's search hints into one shared stream of hint titles that cycles through
 * the current list, emitting one title every six seconds, or a single empty string for an empty
 * list. The list and position live in fields outside the flow, so when sharing restarts after
 * subscribers return with an unchanged list, the rotation resumes where it stopped. Replay of one
 * gives each new subscriber the current title at once.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.domain.models.HintData
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn

class GetHintsUseCase @Inject constructor(private val titlesRepository: TitlesRepository) {
    /**
     * Compared with each incoming list so the position resets only when the content differs, not
     * on every upstream restart.
     */
    private var lastHints: List<HintData>? = null
    private var hintIndex = 0
    private val sharedHintsFlow = titlesRepository
        .getSearchHints()
        .distinctUntilChanged()
        .flatMapLatest { hints ->
            if (lastHints != hints) {
                hintIndex = 0
                lastHints = hints
            }
            // Cycles through the hint titles endlessly, one every six seconds
            flow {
                if (hints.isEmpty()) {
                    emit("")
                } else {
                    while (true) {
                        // With three hints this emits indexes 0, 1 and 2; at index 3 the else
                        // branch wraps to 0 without a delay, so the first title follows straight
                        // away.
                        if (hintIndex < hints.size) {
                            emit(hints[hintIndex].title)
                            hintIndex++
                            delay(6000)
                        } else {
                            this@GetHintsUseCase.hintIndex = 0
                        }
                    }
                }
            }
        }
        .shareIn(scope = CoroutineScope(Dispatchers.Default), started = SharingStarted.WhileSubscribed(5000), replay = 1)

    operator fun invoke(): Flow<String> = sharedHintsFlow
}
