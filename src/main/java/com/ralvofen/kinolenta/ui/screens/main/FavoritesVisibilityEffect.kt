package com.ralvofen.kinolenta.ui.screens.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/**
 * Контроль видимости «Избранного».
 *
 * Блок видим, пока этот эффект жив. Когда эффект отменяется, блок помечается невидимым.
 */
internal suspend fun CoroutineScope.favoritesVisibilityEffect(
    onVisible: () -> Unit,
    onInvisible: () -> Unit,
) {
    // Visible is reported before suspending, so the block counts as visible from the first frame
    // the effect runs.
    onVisible()
    try {
        // Suspends until the scope is cancelled; the effect never finishes on its own.
        awaitCancellation()
    } finally {
        // Runs on cancellation as well, so every onVisible call is paired with exactly one
        // onInvisible.
        onInvisible()
    }
}
