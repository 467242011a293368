/*
 * Reacts to a Boolean flow by calling the view model's consumeRefreshAfterGooglePlay on each true
 * value and ignoring false.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import kotlinx.coroutines.flow.FlowCollector

private class RefreshAfterPurchaseCollector<T>(private val viewModel: EpisodesViewModel) :
    FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            viewModel.consumeRefreshAfterGooglePlay()
        }
    }
}
