/*
 * Marks the bookmarks view model visible, suspends until cancelled, then marks it invisible in
 * finally.
 */
package com.ralvofen.kinolenta.ui.screens.bookmarks

import kotlinx.coroutines.awaitCancellation

internal suspend fun bookmarksScreenVisibilityEffect(viewModel: BookmarksViewModel) {
  viewModel.onScreenVisible()
  try {
    awaitCancellation()
  } finally {
    viewModel.onScreenInvisible()
  }
}
