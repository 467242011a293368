/*
 * Names the pages of the TV settings panel: main, subtitles, audio track and quality.
 */
package com.ralvofen.kinolenta.ui.tv.components

internal sealed interface SettingsTvScreen {
    data object Main : SettingsTvScreen
    data object Subtitles : SettingsTvScreen
    data object AudioTrack : SettingsTvScreen
    data object Quality : SettingsTvScreen
}
