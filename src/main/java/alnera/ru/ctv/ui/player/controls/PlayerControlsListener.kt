package alnera.ru.ctv.ui.player.controls

import androidx.mediarouter.app.MediaRouteButton

/**
 * Events from the player control panels ([PlayerControls]) to the player screen.
 */
interface PlayerControlsListener {
    fun showQuality()
    fun continuePlay()
    fun onArchiveSeek(progress: Int)
    fun onProgressChanded(progress: Int)
    fun onCastReady()
    fun onCastStop()
    fun unMuteLastChannel()
    fun onFullScreenButtonClicked()
    /**
     * Nullable, so a panel must cope with having no cast button to attach to.
     */
    fun getMiniCastButton(): MediaRouteButton?

    /**
     * [result] receives whether the player is playing after the click.
     */
    fun onPauseClicked(result: (Boolean) -> Unit)
    fun onNextClicked()
    fun onPrevClicked()
    fun onFavouriteClicked()
    fun showReport()
    fun onBackClicked()
    fun onLockProcedure(isVisible: Boolean)
    fun showEpg()
    fun switchSubtitles()
    fun onCropClicked()
    fun startPictureInPicture()
    fun onlySound()
}
