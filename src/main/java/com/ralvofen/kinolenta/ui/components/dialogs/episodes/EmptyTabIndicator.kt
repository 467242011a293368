package com.ralvofen.kinolenta.ui.components.dialogs.episodes

import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable

// Tab row indicator that draws nothing
private val EmptyTabIndicator: @Composable (List<TabPosition>) -> Unit = { }
