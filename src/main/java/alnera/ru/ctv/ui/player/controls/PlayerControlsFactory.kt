package alnera.ru.ctv.ui.player.controls

import android.view.ViewGroup
import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase

/**
 * Builds the control panel for the player. The mini mobile panel is the only one in the app.
 */
object PlayerControlsFactory {

    /**
     * Every call returns a new MiniMobilePlayerControls built from the container, the EPG use case
     * and the lock and pause flags.
     */
    @JvmStatic
    fun create(
        controlsContainer: ViewGroup,
        currentEpgUseCase: CurrentEpgUseCase,
        tvMode: Boolean,
        isFullScreen: Boolean,
        isRtl: Boolean,
        isLocked: Boolean,
        isPauseClicked: Boolean,
    ): PlayerControls = MiniMobilePlayerControls(controlsContainer, currentEpgUseCase, isLocked, isPauseClicked)
}
