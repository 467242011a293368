/*
 * Main screen state: no last viewed title and an animation flag that starts false.
 */
package com.ralvofen.kinolenta.ui.screens.main

import com.ralvofen.kinolenta.domain.models.titles.TitleData

data class MainUiState(
    val lastViewedTitle: TitleData? = null,
    val wasAnimated: Boolean = false,
)
