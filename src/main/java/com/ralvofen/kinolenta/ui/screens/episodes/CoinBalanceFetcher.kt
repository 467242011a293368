/*
 * Fetches the user's coin balance once, giving null instead of a failure.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

private class CoinBalanceFetcher(private val viewModel: EpisodesViewModel) {

    suspend operator fun invoke(): Int? = viewModel.userRepository.getCoinBalanceOnce().getOrNull()

}
