package ru.welsavia.channelone.tv1player.player

import android.graphics.Color
import android.os.Bundle
import ru.welsavia.channelone.tv1player.R

object ConfigurationMapper {

    /**
     * A null bundle leaves the configuration untouched rather than resetting it to defaults.
     */
    fun initDeviceType(arguments: Bundle?, playerConfiguration: PlayerConfiguration) {
        arguments?.apply {
            playerConfiguration
                .isTv(getBoolean("arg_is_tv", false))
        }
    }

    /**
     * Each missing key falls back to its default: closing on negative, logo, progress bar and
     * autoplay default on, background playback off, background black.
     */
    fun initOptionalPlayerBehaviour(arguments: Bundle?, playerConfiguration: PlayerConfiguration) {
        arguments?.apply {
            playerConfiguration.isCloseActivityWhenNegative =
                getBoolean("arg_close_activity_when_negative", true)

            playerConfiguration.clientSelectedTimezone =
                getString("arg_timezone", null)

            playerConfiguration.backgroundColor =
                getInt(
                    "arg_background_color",
                    Color.BLACK
                )

            playerConfiguration.cdnDomain =
                getString("cdn_domain", null)

            playerConfiguration.isLogoVisible =
                getBoolean("is_logo_visible", true)

            playerConfiguration.isProgressBarVisible =
                getBoolean("is_progress_bar_visible", true)

            playerConfiguration.isPlayAfterInit =
                getBoolean("is_play_after_init", true)

            playerConfiguration.isPlayingInBackground =
                getBoolean("is_playing_in_background", false)

        }
    }

    /**
     * Callers may supply their own controls layout, and without one the built-in live stream
     * controls layout is used.
     */
    fun initPlayerControls(bundle: Bundle?, playerConfiguration: PlayerConfiguration) {
        bundle?.apply {
            playerConfiguration.resLiveStreamControls =
                getInt("arg_res_live_stream_controls", R.layout.layout_live_stream_controls)
        }
    }


}
