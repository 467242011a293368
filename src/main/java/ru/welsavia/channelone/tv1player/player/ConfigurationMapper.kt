/*
 * Copies player options from fragment argument Bundles into a PlayerConfiguration, with each
 * method filling its own group of fields. A null Bundle leaves the configuration untouched. A
 * present Bundle that lacks a key still writes the default passed to the getter, so a missing key
 * overwrites any earlier value.
 */
package ru.welsavia.channelone.tv1player.player

import android.graphics.Color
import android.os.Bundle
import ru.welsavia.channelone.tv1player.R

object ConfigurationMapper {

    fun initDeviceType(arguments: Bundle?, playerConfiguration: PlayerConfiguration) {
        // apply makes the Bundle the receiver, so the bare getBoolean and getString calls read
        // from these arguments.
        arguments?.apply {
            playerConfiguration
                .isTv(getBoolean(PlayerFragmentArguments.ARG_IS_TV, false))
        }
    }

    fun initOptionalPlayerBehaviour(arguments: Bundle?, playerConfiguration: PlayerConfiguration) {
        arguments?.apply {
            // This defaults to true, so closing the activity is opted out of rather than opted
            // into.
            playerConfiguration.isCloseActivityWhenNegative =
                getBoolean(PlayerFragmentArguments.ARG_CLOSE_ACTIVITY_WHEN_NEGATIVE, true)

            // A missing key, or a key stored with a null value, leaves the timezone null.
            playerConfiguration.clientSelectedTimezone =
                getString(PlayerFragmentArguments.ARG_TIMEZONE, null)

            // With no color given, the background is opaque black.
            playerConfiguration.backgroundColor =
                getInt(
                    PlayerFragmentArguments.ARG_BACKGROUND_COLOR,
                    Color.BLACK
                )

            playerConfiguration.cdnDomain =
                getString(PlayerFragmentArguments.ARG_CDN_DOMAIN, null)

            playerConfiguration.isLogoVisible =
                getBoolean(PlayerFragmentArguments.ARG_IS_LOGO_VISIBLE, true)

            playerConfiguration.isProgressBarVisible =
                getBoolean(PlayerFragmentArguments.ARG_IS_PROGRESS_BAR_VISIBLE, true)

            playerConfiguration.isPlayAfterInit =
                getBoolean(PlayerFragmentArguments.ARG_IS_PLAY_AFTER_INIT, true)

            playerConfiguration.isPlayingInBackground =
                getBoolean(PlayerFragmentArguments.ARG_IS_PLAYING_IN_BACKGROUND, false)

        }
    }

    fun initPlayerControls(bundle: Bundle?, playerConfiguration: PlayerConfiguration) {
        bundle?.apply {
            // Without an override, the library's own live controls layout is used.
            playerConfiguration.resLiveStreamControls =
                getInt(PlayerFragmentArguments.ARG_RES_LIVE_STREAM_CONTROLS, R.layout.layout_live_stream_controls)
        }
    }


}
