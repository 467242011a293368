/*
 * Effect cleanup that, on disposal, advances the view model page index, cancels continued work,
 * then clears the carousel player.
 */
package com.ralvofen.kinolenta.ui.screens.main

import androidx.compose.runtime.DisposableEffectResult

import com.ralvofen.kinolenta.ui.player.carousel.CarouselPlayer

class CarouselDisposable(
  private val viewModel: MainViewModel,
  private val carouselPlayer: CarouselPlayer
) : DisposableEffectResult {
  override fun dispose() {
    viewModel.increasePageIndex()
    viewModel.onCancelContinuedWork()
    carouselPlayer.clear()
  }
}
