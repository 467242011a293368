/*
 * Renders ErrorSection in a background preview, passing an empty lambda as its trailing argument.
 */
package com.ralvofen.kinolenta.ui.screens.search

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Suppress("unused")
@Preview(showBackground = true)
@Composable
fun ErrorSectionPreview() {
    ErrorSection {
    }
}
