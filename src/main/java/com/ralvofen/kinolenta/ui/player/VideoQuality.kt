/*
 * Holds one video quality choice; omitted numbers default to 0, indexes to -1, isAuto to false.
 */
package com.ralvofen.kinolenta.ui.player

data class VideoQuality(
    val height: Int = 0,
    val width: Int = 0,
    val bitrate: Int = 0,
    val label: String,
    val groupIndex: Int = -1,
    val trackIndex: Int = -1,
    val isAuto: Boolean = false,
)
