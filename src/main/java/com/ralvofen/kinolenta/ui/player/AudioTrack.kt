/*
 * One audio track: a label, optional language, and its group and track positions.
 */
package com.ralvofen.kinolenta.ui.player

data class AudioTrack(
    val label: String,
    val language: String?,
    val groupIndex: Int,
    val trackIndex: Int
)
