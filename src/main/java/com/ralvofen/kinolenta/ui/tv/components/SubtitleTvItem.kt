/*
 * Holds one subtitle choice: the label shown to the user and its code.
 */
package com.ralvofen.kinolenta.ui.tv.components

internal data class SubtitleTvItem(
    val label: String,
    val code: String
)
