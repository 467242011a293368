package alnera.ru.ctv.ui.fragments.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A tab that has no screen yet: only its label, in the middle.
 */
@Composable
fun PlaceholderScreen(label: String) {
    // Fills the space the tab gives it, so the label sits in the middle of the content area.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = label)
    }
}
