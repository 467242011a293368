/*
 * Plays four kinds of advertising breaks around the main video: pre-roll, mid-roll, pause-roll and
 * post-roll. For each kind, an AdManager turns a list of URLs into a list of Ad placeholders, an
 * integer cursor points at the creative to play, and a flag records whether that manager was
 * started. The tryShow...Slot methods are the entry points: they drop or skip the break, start the
 * manager, or hand over to a show... method. A show... method plays the creative at the cursor
 * through a fresh AdVideoPanelPresenter, whose callbacks advance the cursor and call the matching
 * finish... method once the cursor reaches the list size. Pre-rolls and post-rolls share
 * mAdManager, and the init...AdManagers methods must fill the lists before any tryShow... call can
 * do more than fall through to the main video.
 */
package ru.welsavia.channelone.tv1player.player

import android.content.Context
import android.util.Log

import com.google.android.exoplayer2.ui.PlayerView

import ru.welsavia.admodule.Ad
import ru.welsavia.admodule.AdCloseEnum
import ru.welsavia.admodule.AdManager
import ru.welsavia.admodule.AdManagerListener
import ru.welsavia.admodule.AdRequestListener
import ru.welsavia.admodule.VideoAdInfo
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.entities.Item
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.exceptions.WrongAdPositionException
import ru.welsavia.channelone.tv1player.player.AdVideoPanelPresenter.AdCallbacksListener
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.ValvoroPlayerMetaInfo
import ru.welsavia.channelone.tv1player.player.model.VolumeState
import ru.welsavia.channelone.tv1player.util.Loggi

/**
 * Adds the per-slot advert state to ValvoroTVPlayer and implements its ad hooks. All four slots
 * follow the same rule for the cursor: a slot is over when the cursor is greater than or equal to
 * the size of its list, and a null list counts as size 0 wherever the code uses ?: 0.
 */
internal class LegacyValvoroTVPlayer(
        adVideoPanel: AdVideoPanel,
        videoPanel: VideoPanel,
        urlType: ValvoroPlayerMetaInfo.UrlType,
        userAgent: String,
        mainVideoContainer: PlayerView
) : ValvoroTVPlayer(adVideoPanel, videoPanel, urlType, userAgent, mainVideoContainer) {

    /**
     * Holds one placeholder per pre-roll URL, in URL order. Entries are nullable because each
     * comes from a ?.-guarded addNewEmptyAd call, and isAdValid rejects the null ones at play
     * time.
     */
    private var mAdPreRolls: MutableList<Ad?>? = null
    /**
     * Holds the post-roll placeholders. They come from the same mAdManager as the pre-rolls, so
     * both lists are rebuilt together by initOutOfStreamAdManagers.
     */
    private var mAdPostRolls: MutableList<Ad?>? = null
    /**
     * Holds the mid-roll placeholders. finishMidRollSlot clears and refills this list from the
     * current item after every mid-roll break.
     */
    private var mAdMidRolls: MutableList<Ad?>? = null
    /**
     * Holds the pause-roll placeholders. finishPauseRollSlot refills this list from the current
     * item's pauseRollURL after every pause-roll break.
     */
    private var mAdPauseRolls: MutableList<Ad?>? = null

    /**
     * This manager is shared by pre-rolls and post-rolls. tryShowPreRollSlot starts it, so a later
     * tryShowPostRollSlot finds it started and goes straight to showPostRoll.
     */
    private var mAdManager: AdManager? = null
    /**
     * Only releaseAdManagers reads this flag, to decide whether stop() is called.
     * tryShowPreRollSlot also sets it when mAdManager is null.
     */
    private var mAdManagerWasStarted = false
    private var mAdPauseRollManager: AdManager? = null
    private var mAdPauseRollManagerWasStarted = false
    /**
     * This manager is replaced by a new instance each time initMidAdManagers runs, including from
     * finishMidRollSlot after each break.
     */
    private var mAdMidRollManager: AdManager? = null
    private var mAdMidRollManagerWasStarted = false

    /**
     * This cursor is the index into mAdPreRolls of the creative to show. Only initDefaultValues
     * resets it; finishPreRollSlot does not.
     */
    private var mPreRollPosition = 0
    /**
     * This cursor indexes mAdPostRolls. Like the pre-roll cursor, only initDefaultValues resets
     * it.
     */
    private var mPostRollPosition = 0
    /**
     * This cursor indexes mAdPauseRolls. It goes back to 0 in finishPauseRollSlot, so every pause
     * break starts from the first creative.
     */
    private var mPauseRollPosition = 0
    /**
     * This cursor indexes mAdMidRolls. It goes back to 0 in finishMidRollSlot, together with the
     * -1.0 reset of midRollInsertDuration.
     */
    private var mMidRollPosition = 0

    /**
     * Closes a mid-roll break and prepares the next one. It returns to the main video only if the
     * player is in ADVERT, ERROR or NULL state. It then rebuilds the mid-roll manager and list
     * from the current item, and resets the cursor and the insert-duration sentinel so the next
     * break starts clean.
     */
    private fun finishMidRollSlot() {
        trackAdSlotComplete(AdType.MIDROLL)
        mAdVideoPanel.gone()

        // In any other state, for example when a restriction dropped the break, the tracker and
        // the main video are left as they are.
        if (state === VideoPlayer.State.ADVERT || state === VideoPlayer.State.ERROR ||
                state === VideoPlayer.State.NULL) {
            setTrackerToPreparingState()
            showMainVideo(true, true)
        }

        val currentItem: Item = currentItem
        // A new manager replaces mAdMidRollManager here. The next tryShowMidRollSlot checks
        // isWasStarted on that new instance and so goes down the start path again.
        initMidAdManagers(currentItem.midrollURL)
        mMidRollPosition = 0
        // The value -1.0 is the sentinel that makes showMidRoll take the next break's duration as
        // its time budget.
        midRollInsertDuration = -1.0
        mIsAdPlaying = false
    }

    /**
     * Closes a pause-roll break. autoPlayback is passed through to showMainVideo: a closing
     * click-through passes false, and every other ending passes true. The pause-roll list is
     * rebuilt from the current item, as for mid-rolls.
     */
    private fun finishPauseRollSlot(autoPlayback: Boolean) {
        trackAdSlotComplete(AdType.PAUSEROLL)
        setTrackerToPreparingState()
        showMainVideo(autoPlayback, true)
        mPauseRollPosition = 0

        val currentItem: Item = currentItem
        initPauseAdManagers(currentItem.pauseRollURL)
        mIsAdPlaying = false
    }

    /**
     * Closes a post-roll break. It does not call showMainVideo and does not reset the cursor,
     * unlike the other finish methods.
     */
    private fun finishPostRollSlot() {
        trackAdSlotComplete(AdType.POSTROLL)
        setTrackerToPreparingState()
        mIsAdPlaying = false
    }

    /**
     * Closes a pre-roll break. autoPlaybackMainVideo decides whether the main video starts playing
     * as soon as it is shown.
     */
    private fun finishPreRollSlot(autoPlaybackMainVideo: Boolean) {
        trackAdSlotComplete(AdType.PREROLL)
        setTrackerToPreparingState()
        showMainVideo(autoPlaybackMainVideo, true)
        mIsAdPlaying = false
    }

    /**
     * Returns true only for a non-null ad that has info of type VideoAdInfo. The placement code
     * only chooses the log label. For example, a null ad with code 883 at position 2 logs
     * "PauseRoll is null in position: 2" and returns false.
     */
    private fun isAdValid(currentAd: Ad?, position: Int, placementType: Int): Boolean {
        // Placement type codes: 881 pre-roll, 882 post-roll, 883 pause-roll, 884 mid-roll
        val placementTypeString: String =
                when (placementType) {
                    881 -> "PreRoll"
                    882 -> "PostRoll"
                    883 -> "PauseRoll"
                    884 -> "MidRoll"
                    else -> "Unknown"
                }

        if (currentAd == null) {
            Loggi.e(TAG, "$placementTypeString is null in position: $position")
            return false
        } else if (!currentAd.hasAdInfo()) {
            Loggi.e(TAG, "$placementTypeString has empty info in position: $position")
            return false
        } else if (currentAd.info !is VideoAdInfo) {
            Loggi.w(TAG, "$placementTypeString info ad is not VideoAdInfo")
            return false
        }
        return true
    }

    /**
     * Skips a mid-roll that cannot be played, either because isAdValid rejected it or because the
     * manager reported an error. It advances the cursor, then either ends the break or asks the
     * manager for the next ad. Example: with 3 mid-rolls and the cursor at 2, the cursor becomes
     * 3, and since 3 >= 3 the break completes.
     */
    private fun nextMidRollIfNeed() {
        mAdVideoPanel.hideLoading()
        mMidRollPosition++
        if (mMidRollPosition >= mAdMidRolls?.size ?: 0) {
            completionCallbacksListener.onMidRollCompleted()
            // Restores sound that was muted during the ads before the main video resumes. The same
            // step comes before every "completed" finish in this class.
            if (volumeState == VolumeState.MUTED) {
                setVolumeEnabled(true)
            }
            finishMidRollSlot()
        } else {
            mAdMidRollManager?.loadNextAd()
        }
    }

    /**
     * Works like nextMidRollIfNeed, and also re-enables the main video panel that
     * tryShowPauseRollSlot disabled. This method reads the pause-roll list with !!, unlike the
     * mid-roll version.
     */
    private fun nextPauseRollIfNeed() {
        mAdVideoPanel.hideLoading()
        mPauseRollPosition++
        if (mPauseRollPosition >= mAdPauseRolls!!.size) {
            completionCallbacksListener.onPauseRollCompleted()
            mVideoPanel.enable()
            if (volumeState == VolumeState.MUTED) {
                setVolumeEnabled(true)
            }
            finishPauseRollSlot(true)
        } else {
            mAdPauseRollManager?.loadNextAd()
        }
    }

    /**
     * Skips a post-roll that cannot be played. The next ad is requested from the shared
     * mAdManager.
     */
    private fun nextPostRollIfNeed() {
        mAdVideoPanel.hideLoading()
        mPostRollPosition++
        if (mPostRollPosition >= mAdPostRolls?.size ?: 0) {
            completionCallbacksListener.onPostRollCompleted()
            if (volumeState == VolumeState.MUTED) {
                setVolumeEnabled(true)
            }
            finishPostRollSlot()
        } else {
            mAdManager?.loadNextAd()
        }
    }

    /**
     * Skips a pre-roll that cannot be played. The autoplay choice is forwarded to
     * finishPreRollSlot when the list runs out.
     */
    private fun nextPreRollIfNeed(autoPlaybackMainVideo: Boolean) {
        mAdVideoPanel.hideLoading()
        mPreRollPosition++
        if (mPreRollPosition >= mAdPreRolls?.size ?: 0) {
            completionCallbacksListener.onPreRollCompleted()
            if (volumeState == VolumeState.MUTED) {
                setVolumeEnabled(true)
            }
            finishPreRollSlot(autoPlaybackMainVideo)
        } else {
            mAdManager?.loadNextAd()
        }
    }

    /**
     * Plays the mid-roll at the cursor within a time budget. The first creative of a break stores
     * the break duration in midRollInsertDuration. Each completed or skipped creative then
     * subtracts its played time, and a creative longer than what remains ends the break. Example:
     * a budget of 30 with a first ad that plays for 20 leaves 10, so a second ad of 15 ends the
     * slot.
     */
    private fun showMidRoll(duration: Double) {
        Loggi.d(TAG, "show mid-roll:$mMidRollPosition")
        if (mAdMidRolls != null && mMidRollPosition < mAdMidRolls?.size ?: 0) {
            val currentAd: Ad? = mAdMidRolls!![mMidRollPosition]
            if (!isAdValid(currentAd, mMidRollPosition, 884)) {
                nextMidRollIfNeed()
            } else {
                // Records where the main video stood only if no position is stored yet, so later
                // creatives in the same break do not overwrite it.
                val videoPlaybackPosition = playerDataSource.videoPlaybackPosition
                if (videoPlaybackPosition.isEmpty) {
                    videoPlaybackPosition.setPlaybackPosition(currentWindowIndex, currentPlaybackPosition)
                }

                if (midRollInsertDuration == -1.0)
                    midRollInsertDuration = duration

                val currentAdInfo = currentAd!!.info as VideoAdInfo
                if (currentAdInfo.videoDuration <= midRollInsertDuration) {
                    // Every creative gets a new presenter, built on the shared ad panel and the
                    // player.
                    adVideoPanelPresenter = AdVideoPanelPresenter(ValvoroSDK.getInstance() as Context, mAdVideoPanel, mVideoPlayer)
                    ifNeedTrackMainContentEnd()
                    adVideoPanelPresenter.start(ValvoroSDK.getInstance() as Context, currentAd, playerDataSource.drmInfo, object : AdCallbacksListener {
                        // A failed creative counts as consumed. The break completes only if it was
                        // the last one; otherwise this callback requests nothing further.
                        override fun onError(ex: Exception) {
                            mMidRollPosition++
                            trackCreativeError(AdType.MIDROLL, ex)
                            mAdVideoPanel.hideLoading()
                            completionCallbacksListener.onMidRollError()
                            Loggi.e(TAG, "ADVERT ERROR:" + ex.message)
                            if (mMidRollPosition >= mAdMidRolls?.size ?: 0) {
                                completionCallbacksListener.onMidRollCompleted()
                                finishMidRollSlot()
                            }
                        }

                        // The quality, seek, timeline, buffering, skip-time, stop and navigation
                        // callbacks are not used for mid-rolls.
                        override fun onQualityClick() {

                        }

                        override fun onSeek(position: Int) {

                        }

                        override fun onTimeLineChanged(timestamp: Long) {

                        }

                        override fun updateBufferingInfo(percent: Int) {

                        }

                        override fun updateSkipTime(currentMillis: Int, fullTime: Int) {

                        }

                        override fun onStopClick() {

                        }

                        override fun onNextClick() {

                        }

                        override fun onPreviousClick() {

                        }

                        override fun showQualityControl(qualities: List<Quality>) {

                        }

                        override fun onSkipClicked() {
                            trackCreativeSkip(AdType.MIDROLL)
                            Loggi.w(TAG, "ADVERT SKIPPED:$mMidRollPosition")
                            // This subtracts the time recorded by updateTime from the break
                            // budget. The !! relies on onStart having set mMidRollPlayedTime to 0
                            // beforehand.
                            midRollInsertDuration -= mMidRollPlayedTime!!.toDouble()
                            mMidRollPosition++
                            if (mMidRollPosition >= mAdMidRolls?.size ?: 0) {
                                completionCallbacksListener.onMidRollCompleted()
                                if (volumeState == VolumeState.MUTED) {
                                    setVolumeEnabled(true)
                                }
                                finishMidRollSlot()
                            }
                        }

                        // Runs when the creative actually begins. It switches tracking to the ad
                        // state, pauses at once if the player is hidden, resets the played time,
                        // and swaps the main panel for the ad panel with a label built from the
                        // list size and the cursor.
                        override fun onStart() {
                            ifNeedTrackMainContentEnd()
                            trackCreativeStart(AdType.MIDROLL)
                            setTrackerToAdState()

                            // The heartbeat keeps running through ads only when the data source
                            // enables it.
                            if (!playerDataSource.isEnableTnsHeartbeatDuringAds) {
                                stopHeartbeatTns()
                            }

                            if (isPlayerHidden) {
                                adVideoPanelPresenter?.pause()
                            }

                            mMidRollPlayedTime = 0L
                            mIsAdPlaying = true
                            completionCallbacksListener.onMidRollStarted(currentAdInfo.id)
                            mVideoPanel.gone()
                            mAdVideoPanel.show()
                            mAdVideoPanel.showAdvertLabel(mAdMidRolls?.size ?: 0, mMidRollPosition)
                            mAdVideoPanel.hideLoading()
                        }

                        override fun updateTime(currentMillis: Int, fullTime: Int) {
                            // The latest position of the creative, kept so that onSkipClicked and
                            // onCompletion can charge it against the break budget.
                            mMidRollPlayedTime = currentMillis.toLong()
                        }

                        override fun updateMuteState(mute: Boolean) {

                        }

                        // With AdCloseEnum.YES the click closes the creative, and it counts as
                        // consumed. The presenter is stopped only if that was the last creative.
                        // With any other value the ad is paused so the viewer can return to it.
                        override fun onClickThrough(url: String, closeAct: AdCloseEnum) {
                            trackAdvertClick(AdType.MIDROLL)
                            if (closeAct == AdCloseEnum.YES) {
                                mMidRollPosition++
                                if (mMidRollPosition >= mAdMidRolls?.size ?: 0) {
                                    adVideoPanelPresenter.stop()
                                    completionCallbacksListener.onMidRollCompleted()
                                    if (volumeState == VolumeState.MUTED) {
                                        setVolumeEnabled(true)
                                    }
                                    finishMidRollSlot()
                                }
                                // onClickThrough is sent once, whether or not this was the last
                                // creative.
                                completionCallbacksListener.onClickThrough(url)
                            } else {
                                // The cursor does not move here, so the same creative stays
                                // current after the click-through.
                                adVideoPanelPresenter.pause()
                                completionCallbacksListener.onMidRollPaused()
                                completionCallbacksListener.onClickThrough(url)
                            }
                        }

                        override fun onPlayClick() {
                            setTrackerOnResume()
                        }

                        override fun onPauseClick() {
                            setTrackerOnBackground()
                        }

                        override fun onMute(mute: Boolean) {
                            Loggi.d(TAG, "mute mid-roll=$mute")
                            // The mute flag is inverted into the volume setting: mute true turns
                            // the volume off.
                            setVolumeEnabled(!mute)
                        }

                        override fun onCompletion() {
                            Loggi.w(TAG, "ADVERT COMPLETE:$mMidRollPosition")
                            // The budget is reduced before the cursor moves, so the next
                            // showMidRoll compares the next creative against what is left of the
                            // break.
                            midRollInsertDuration -= mMidRollPlayedTime!!.toDouble()
                            mMidRollPosition++
                            trackCreativeEnd(AdType.MIDROLL)
                            if (mMidRollPosition >= mAdMidRolls?.size ?: 0) {
                                completionCallbacksListener.onMidRollCompleted()
                                if (volumeState == VolumeState.MUTED) {
                                    setVolumeEnabled(true)
                                }
                                finishMidRollSlot()
                            }
                        }
                    })
                } else {
                    // The creative does not fit the remaining budget, so the rest of the break is
                    // dropped, not just this creative.
                    finishMidRollSlot()
                }
            }
        } else {
            // A null list or an out-of-range cursor is reported as an error without calling
            // finishMidRollSlot, so the cursor and the budget keep their values.
            Loggi.d(TAG, "mAdMidRoll is empty on p$mMidRollPosition")
            trackCreativeError(AdType.MIDROLL, WrongAdPositionException("Wrong ad position"))
            completionCallbacksListener.onMidRollError()
        }
    }

    /**
     * Plays the pause-roll at the cursor. It rejects a null list or an out-of-range cursor up
     * front, and skips an invalid creative through nextPauseRollIfNeed. The played time of each
     * pause-roll is passed to subtractPosition on the stored main-video position.
     */
    private fun showPauseRoll() {
        Loggi.d(TAG, "show pause-roll:$mPauseRollPosition")
        if (mAdPauseRolls == null || mPauseRollPosition >= mAdPauseRolls!!.size) {
            completionCallbacksListener.onPauseRollError()
            trackCreativeError(AdType.PAUSEROLL, WrongAdPositionException("Wrong ad position"))
            return
        }
        val currentAd: Ad? = mAdPauseRolls!![mPauseRollPosition]
        if (!isAdValid(currentAd, mPauseRollPosition, 883)) {
            nextPauseRollIfNeed()
        } else {
            val currentAdInfo = currentAd!!.info as VideoAdInfo
            adVideoPanelPresenter = AdVideoPanelPresenter(ValvoroSDK.getInstance() as Context, mAdVideoPanel, mVideoPlayer)
            // The same position object is captured by the callbacks below, so every creative in
            // the break adjusts this one stored value.
            val playbackPosition = playerDataSource.videoPlaybackPosition
            if (playbackPosition.isEmpty) {
                playbackPosition.setPlaybackPosition(currentWindowIndex, currentPlaybackPosition)
                Log.d("PlaybackPosition", "default playback position $playbackPosition")
            }
            ifNeedTrackMainContentEnd()
            adVideoPanelPresenter.start(ValvoroSDK.getInstance() as Context, currentAd, playerDataSource.drmInfo, object : AdCallbacksListener {
                override fun onError(ex: Exception) {
                    // A failed creative is consumed without touching the stored position. After
                    // the last one, the break is reported as an error and then finished with
                    // autoplay.
                    mPauseRollPosition++
                    trackCreativeError(AdType.PAUSEROLL, ex)
                    mAdVideoPanel.hideLoading()
                    Loggi.e(TAG, "ADVERT_ERROR:" + ex.message)
                    if (mPauseRollPosition >= mAdPauseRolls?.size ?: 0) {
                        completionCallbacksListener.onPauseRollError()
                        finishPauseRollSlot(true)
                    }
                }

                override fun onQualityClick() {

                }

                override fun onSeek(position: Int) {

                }

                override fun onTimeLineChanged(timestamp: Long) {

                }

                override fun updateBufferingInfo(percent: Int) {

                }

                override fun updateSkipTime(currentMillis: Int, fullTime: Int) {

                }

                override fun onStopClick() {

                }

                override fun onNextClick() {

                }

                override fun onPreviousClick() {

                }

                override fun showQualityControl(qualities: List<Quality>) {

                }

                // Moves past the skipped creative, then passes the time it played to
                // subtractPosition. The played time is reset here, not in onStart, so the next
                // creative starts counting from 0.
                override fun onSkipClicked() {
                    trackCreativeSkip(AdType.PAUSEROLL)
                    Loggi.w(TAG, "ADVERT SKIPPED:$mPauseRollPosition")
                    mPauseRollPosition++
                    playbackPosition.subtractPosition(mPauseRollPlayedTime)
                    mPauseRollPlayedTime = 0L
                    Log.d("PlaybackPosition", "result playback position $playbackPosition")

                    if (mPauseRollPosition >= mAdPauseRolls?.size ?: 0) {
                        completionCallbacksListener.onPauseRollCompleted()
                        if (volumeState == VolumeState.MUTED) {
                            setVolumeEnabled(true)
                        }
                        finishPauseRollSlot(true)
                    }
                }

                override fun onStart() {
                    trackCreativeStart(AdType.PAUSEROLL)
                    setTrackerToAdState()

                    if (isPlayerHidden) {
                        adVideoPanelPresenter?.pause()
                    }

                    // The panel is re-enabled before it is hidden, so it is usable again once
                    // finishPauseRollSlot shows the main video.
                    mIsAdPlaying = true
                    completionCallbacksListener.onPauseRollStarted(currentAdInfo.id)
                    mVideoPanel.enable()
                    mVideoPanel.gone()
                    mAdVideoPanel.show()
                    mAdVideoPanel.showAdvertLabel(mAdPauseRolls?.size ?: 0, mPauseRollPosition)
                    mAdVideoPanel.hideLoading()

                    if (!playerDataSource.isEnableTnsHeartbeatDuringAds) {
                        stopHeartbeatTns()
                    }
                }

                override fun updateTime(currentMillis: Int, fullTime: Int) {
                    mPauseRollPlayedTime = currentMillis.toLong()
                }

                override fun updateMuteState(mute: Boolean) {

                }

                // A closing click-through adjusts the stored position like a completion. If it was
                // the last creative, the break ends with autoplay off, so the main video stays
                // paused while the viewer follows the link.
                override fun onClickThrough(url: String, closeAct: AdCloseEnum) {
                    trackAdvertClick(AdType.PAUSEROLL)
                    if (closeAct == AdCloseEnum.YES) {
                        playbackPosition.subtractPosition(mPauseRollPlayedTime)
                        mPauseRollPlayedTime = 0L
                        mPauseRollPosition++
                        if (mPauseRollPosition >= mAdPauseRolls?.size ?: 0) {
                            adVideoPanelPresenter.stop()
                            completionCallbacksListener.onPauseRollCompleted()
                            if (volumeState == VolumeState.MUTED) {
                                setVolumeEnabled(true)
                            }
                            finishPauseRollSlot(false)
                        }
                        completionCallbacksListener.onClickThrough(url)
                    } else {
                        // A non-closing click pauses the pause-roll and leaves the cursor and the
                        // stored position unchanged.
                        adVideoPanelPresenter.pause()
                        completionCallbacksListener.onPauseRollPaused()
                        completionCallbacksListener.onClickThrough(url)
                    }
                }

                override fun onPlayClick() {
                    setTrackerOnResume()
                }

                override fun onPauseClick() {
                    setTrackerOnBackground()
                }

                override fun onMute(mute: Boolean) {
                    Loggi.d(TAG, "mute pause-roll=$mute")
                    setVolumeEnabled(!mute)
                }


                // Runs the same position adjustment and time reset as a skip, and adds an
                // end-of-creative tracking event.
                override fun onCompletion() {
                    Loggi.w(TAG, "ADVERT COMPLETE:$mPauseRollPosition")
                    mPauseRollPosition++
                    playbackPosition.subtractPosition(mPauseRollPlayedTime)
                    mPauseRollPlayedTime = 0L

                    Log.d("PlaybackPosition", "result playback position ${playbackPosition.toString()}")
                    trackCreativeEnd(AdType.PAUSEROLL)
                    if (mPauseRollPosition >= mAdPauseRolls?.size ?: 0) {
                        completionCallbacksListener.onPauseRollCompleted()
                        if (volumeState == VolumeState.MUTED) {
                            setVolumeEnabled(true)
                        }
                        finishPauseRollSlot(true)
                    }
                }
            })
        }
    }

    /**
     * Plays the post-roll at the cursor. A loading error flagged earlier (mAdPostRollErrorLoading)
     * ends the attempt with an error report. An invalid or missing creative goes to
     * nextPostRollIfNeed, which either finishes the slot or loads the next ad.
     */
    private fun showPostRoll() {
        Loggi.d(TAG, "show post-roll")
        if (mAdPostRollErrorLoading) {
            completionCallbacksListener.onPostRollError()
            return
        }
        // Unlike the other slots, there is no null-or-size guard ahead of the lookup as in
        // showPauseRoll; a cursor past the last creative reads as a null ad.
        val currentAd: Ad? = mAdPostRolls?.getOrNull(mPostRollPosition)
        if (!isAdValid(currentAd, mPostRollPosition, 882)) {
            nextPostRollIfNeed()
        } else {
            adVideoPanelPresenter = AdVideoPanelPresenter(ValvoroSDK.getInstance() as Context, mAdVideoPanel, mVideoPlayer)
            ifNeedTrackMainContentEnd()
            adVideoPanelPresenter.start(ValvoroSDK.getInstance() as Context, currentAd, playerDataSource.drmInfo, object : AdCallbacksListener {
                // After the last creative, the slot is finished before the error is reported, so
                // the tracker is already in the preparing state when listeners are called.
                override fun onError(ex: Exception) {
                    mAdVideoPanel.hideLoading()
                    trackCreativeError(AdType.POSTROLL, ex)
                    Loggi.e(TAG, "ADVERT_ERROR: " + ex.message)
                    mPostRollPosition++
                    if (mPostRollPosition >= mAdPostRolls?.size ?: 0) {
                        finishPostRollSlot()
                        completionCallbacksListener.onPostRollError()
                    }
                }

                override fun onQualityClick() {

                }

                override fun onSeek(position: Int) {

                }

                override fun onTimeLineChanged(timestamp: Long) {

                }

                override fun updateBufferingInfo(percent: Int) {

                }

                override fun updateSkipTime(currentMillis: Int, fullTime: Int) {

                }

                override fun onStopClick() {

                }

                override fun onNextClick() {

                }

                override fun onPreviousClick() {

                }

                override fun showQualityControl(qualities: List<Quality>) {

                }

                override fun onSkipClicked() {
                    trackCreativeSkip(AdType.POSTROLL)
                    Loggi.w(TAG, "ADVERT SKIPPED: $mPostRollPosition")
                    mPostRollPosition++
                    if (mPostRollPosition >= mAdPostRolls?.size ?: 0) {
                        completionCallbacksListener.onPostRollCompleted()
                        if (volumeState == VolumeState.MUTED) {
                            setVolumeEnabled(true)
                        }
                        finishPostRollSlot()
                    }
                }

                // Unlike the pre-roll and mid-roll versions, this neither hides the main panel,
                // nor hides the loading indicator, nor stops the heartbeat.
                override fun onStart() {
                    trackCreativeStart(AdType.POSTROLL)
                    setTrackerToAdState()

                    if (isPlayerHidden) {
                        adVideoPanelPresenter.pause()
                    }

                    // The cast holds because isAdValid accepted currentAd before the presenter was
                    // started.
                    val currentAdInfo = currentAd!!.info as VideoAdInfo
                    mIsAdPlaying = true
                    completionCallbacksListener.onPostRollStarted(currentAdInfo.id)
                    mAdVideoPanel.show()
                    mAdVideoPanel.showAdvertLabel(mAdPostRolls?.size ?: 0, mPostRollPosition)
                }

                override fun updateTime(currentMillis: Int, fullTime: Int) {

                }

                // For post-rolls, mute changes are applied from this callback; onMute below is
                // left empty.
                override fun updateMuteState(mute: Boolean) {
                    Loggi.d(TAG, "mute postroll=$mute")
                    setVolumeEnabled(!mute)
                }

                // A closing click-through on the last post-roll completes the slot without calling
                // stop() on the presenter, unlike the mid-roll and pause-roll versions.
                override fun onClickThrough(url: String, closeAct: AdCloseEnum) {
                    trackAdvertClick(AdType.POSTROLL)
                    if (closeAct == AdCloseEnum.YES) {
                        mPostRollPosition++
                        if (mPostRollPosition >= mAdPostRolls?.size ?: 0) {
                            completionCallbacksListener.onPostRollCompleted()
                            if (volumeState == VolumeState.MUTED) {
                                setVolumeEnabled(true)
                            }
                            finishPostRollSlot()
                        }
                        // onClickThrough is sent once, whether or not this was the last creative.
                        completionCallbacksListener.onClickThrough(url)
                    } else {
                        adVideoPanelPresenter.pause()
                        completionCallbacksListener.onPostRollPaused()
                        completionCallbacksListener.onClickThrough(url)
                    }
                }

                override fun onPlayClick() {
                    setTrackerOnResume()
                }

                override fun onPauseClick() {
                    setTrackerOnBackground()
                }

                override fun onMute(mute: Boolean) {

                }


                override fun onCompletion() {
                    Loggi.w(TAG, "ADVERT_COMPLETE:$mPostRollPosition")
                    mPostRollPosition++
                    trackCreativeEnd(AdType.POSTROLL)
                    if (mPostRollPosition >= mAdPostRolls?.size ?: 0) {
                        completionCallbacksListener.onPostRollCompleted()
                        if (volumeState == VolumeState.MUTED) {
                            setVolumeEnabled(true)
                        }
                        finishPostRollSlot()
                    }
                }
            })
        }
    }

    /**
     * Plays the pre-roll at the cursor. It first marks the main video as not completed. A null
     * list or an out-of-range cursor reports an error and shows the main video with false as the
     * second showMainVideo argument, while the finish methods pass true.
     */
    private fun showPreRoll(autoPlaybackMainVideo: Boolean) {
        mMainVideoPlaybackCompleted = false
        Loggi.d(TAG, "show pre-roll: $mPreRollPosition")
        // The ad is fetched before the bounds check on the next line; an out-of-range cursor
        // reads as null and the check then takes the error branch.
        val currentAd: Ad? = mAdPreRolls?.getOrNull(mPreRollPosition)
        // A null mAdPreRolls is caught here before the !! reads in the callbacks below.
        if (mAdPreRolls == null || mPreRollPosition >= mAdPreRolls?.size ?: 0) {
            completionCallbacksListener.onPreRollError()
            trackCreativeError(AdType.PREROLL, WrongAdPositionException("Wrong ad position"))
            showMainVideo(autoPlaybackMainVideo, false)
        } else if (!isAdValid(currentAd, mPreRollPosition, 881)) {
            nextPreRollIfNeed(autoPlaybackMainVideo)
        } else {
            adVideoPanelPresenter = AdVideoPanelPresenter(ValvoroSDK.getInstance() as Context, mAdVideoPanel, mVideoPlayer)
            ifNeedTrackMainContentEnd()
            adVideoPanelPresenter.start(ValvoroSDK.getInstance() as Context, currentAd, playerDataSource.drmInfo, object : AdCallbacksListener {
                // A failed pre-roll is consumed. Only after the last one is the slot reported as
                // an error and finished, keeping the caller's autoplay choice.
                override fun onError(ex: Exception) {
                    mPreRollPosition++
                    trackCreativeError(AdType.PREROLL, ex)
                    mAdVideoPanel.hideLoading()
                    Loggi.e(TAG, "ADVERT_ERROR:" + ex.message)
                    if (mPreRollPosition >= mAdPreRolls!!.size) {
                        completionCallbacksListener.onPreRollError()
                        finishPreRollSlot(autoPlaybackMainVideo)
                    }
                }

                override fun onQualityClick() {

                }

                override fun onSeek(position: Int) {

                }

                override fun onTimeLineChanged(timestamp: Long) {

                }

                override fun updateBufferingInfo(percent: Int) {

                }

                override fun updateSkipTime(currentMillis: Int, fullTime: Int) {

                }

                override fun onStopClick() {

                }

                override fun onNextClick() {

                }

                override fun onPreviousClick() {

                }

                override fun showQualityControl(qualities: List<Quality>) {

                }

                override fun onSkipClicked() {
                    trackCreativeSkip(AdType.PREROLL)
                    Loggi.w(TAG, "ADVERT SKIPPED:$mPreRollPosition")
                    mPreRollPosition++
                    if (mPreRollPosition >= mAdPreRolls!!.size) {
                        completionCallbacksListener.onPreRollCompleted()
                        if (volumeState == VolumeState.MUTED) {
                            setVolumeEnabled(true)
                        }
                        finishPreRollSlot(autoPlaybackMainVideo)
                    }
                }

                // The first-play-or-ad tracking runs only here, so a pre-roll can be the first
                // tracked playback event.
                override fun onStart() {
                    trackFirstPlayOrAdIfNeed()
                    trackCreativeStart(AdType.PREROLL)
                    setTrackerToAdState()

                    if (isPlayerHidden) {
                        adVideoPanelPresenter?.pause()
                    }

                    // isAdValid already confirmed that the info is a VideoAdInfo, so the cast does
                    // not fail for an ad accepted above.
                    val currentAdInfo = currentAd?.info as VideoAdInfo
                    mIsAdPlaying = true
                    completionCallbacksListener.onPreRollStarted(currentAdInfo.id)
                    mAdVideoPanel.show()
                    mAdVideoPanel.showAdvertLabel(mAdPreRolls?.size ?: 0, mPreRollPosition)
                    mAdVideoPanel.hideLoading()

                    if (!playerDataSource.isEnableTnsHeartbeatDuringAds) {
                        stopHeartbeatTns()
                    }
                }

                override fun updateTime(currentMillis: Int, fullTime: Int) {

                }

                override fun updateMuteState(mute: Boolean) {
                    Loggi.d(TAG, "mute preroll=$mute")
                    setVolumeEnabled(!mute)
                }

                // The click is tracked first. In both branches the listener then receives the URL
                // exactly once, after the slot is finished or the ad is paused.
                override fun onClickThrough(url: String, closeAct: AdCloseEnum) {
                    trackAdvertClick(AdType.PREROLL)
                    if (closeAct == AdCloseEnum.YES) {
                        mPreRollPosition++
                        if (mPreRollPosition >= mAdPreRolls!!.size) {
                            adVideoPanelPresenter.stop()
                            completionCallbacksListener.onPreRollCompleted()
                            if (volumeState == VolumeState.MUTED) {
                                setVolumeEnabled(true)
                            }
                            // A closing click-through on the last pre-roll keeps the caller's
                            // autoplay setting for the main video.
                            finishPreRollSlot(autoPlaybackMainVideo)
                        }
                    } else {
                        adVideoPanelPresenter.pause()
                        completionCallbacksListener.onPreRollPaused()
                    }
                    completionCallbacksListener.onClickThrough(url)
                }

                override fun onPlayClick() {
                    setTrackerOnResume()
                }

                override fun onPauseClick() {
                    setTrackerOnBackground()
                }

                override fun onMute(mute: Boolean) {

                }

                // Counts the creative as done, then completes the slot with unmuting if the cursor
                // has reached the list size.
                override fun onCompletion() {
                    Loggi.w(TAG, "ADVERT_COMPLETE:$mPreRollPosition")
                    mPreRollPosition++
                    trackCreativeEnd(AdType.PREROLL)
                    if (mPreRollPosition >= mAdPreRolls!!.size) {
                        completionCallbacksListener.onPreRollCompleted()
                        if (volumeState == VolumeState.MUTED) {
                            setVolumeEnabled(true)
                        }
                        finishPreRollSlot(autoPlaybackMainVideo)
                    }
                }
            })
        }
    }

    /**
     * Runs the base defaults, then rewinds all four cursors. This is the only place the pre-roll
     * and post-roll cursors are reset.
     */
    override fun initDefaultValues() {
        super.initDefaultValues()
        mPreRollPosition = 0
        mPostRollPosition = 0
        mPauseRollPosition = 0
        mMidRollPosition = 0
    }

    /**
     * Always builds a fresh mid-roll manager. Only a non-null URL list replaces the list contents,
     * with one placeholder per URL under code 884; a null list leaves mAdMidRolls as it was.
     */
    override fun initMidAdManagers(midRollUrls: List<String>?) {
        mAdMidRollManager = AdManager(ValvoroSDK.getInstance() as Context, playerDataSource.isAdSendCookies, playerDataSource.adfoxGetIdUrl, mUserAgent)
        if (midRollUrls != null) {
            if (mAdMidRolls == null) {
                mAdMidRolls = ArrayList()
            }
            mAdMidRolls?.clear()
            for (midRollUrl in midRollUrls) {
                mAdMidRolls?.add(mAdMidRollManager?.addNewEmptyAd(884, midRollUrl))
            }
        }
    }

    /**
     * Builds the shared pre-roll/post-roll manager and fills each list whose URLs are non-null. It
     * returns true if either list was given, even an empty one. Example: two pre-roll URLs and
     * null post-rolls give two placeholders and true.
     */
    override fun initOutOfStreamAdManagers(preRollUrls: List<String>?, postRollUrls: List<String>?): Boolean {
        var result = false
        mAdManager = AdManager(ValvoroSDK.getInstance() as Context, playerDataSource.isAdSendCookies, playerDataSource.adfoxGetIdUrl, mUserAgent)
        if (preRollUrls != null) {
            if (mAdPreRolls == null) {
                mAdPreRolls = ArrayList()
            }
            mAdPreRolls?.clear()
            for (preRollUrl in preRollUrls) {
                mAdPreRolls?.add(mAdManager?.addNewEmptyAd(881, preRollUrl))
            }
            result = true
        }
        if (postRollUrls != null) {
            if (mAdPostRolls == null) {
                mAdPostRolls = ArrayList()
            }
            mAdPostRolls?.clear()
            for (postRollUrl in postRollUrls) {
                mAdPostRolls?.add(mAdManager?.addNewEmptyAd(882, postRollUrl))
            }
            result = true
        }
        return result
    }

    /**
     * Builds a fresh pause-roll manager, then refills the pause-roll list under code 883 when URLs
     * are given.
     */
    override fun initPauseAdManagers(pauseRollUrls: List<String>?) {
        mAdPauseRollManager = AdManager(ValvoroSDK.getInstance() as Context, playerDataSource.isAdSendCookies, playerDataSource.adfoxGetIdUrl, mUserAgent)
        if (pauseRollUrls != null) {
            if (mAdPauseRolls == null) {
                mAdPauseRolls = ArrayList()
            }
            mAdPauseRolls?.clear()
            for (pauseRollUrl in pauseRollUrls) {
                mAdPauseRolls?.add(mAdPauseRollManager?.addNewEmptyAd(883, pauseRollUrl))
            }
        }
    }

    /**
     * Stops only the managers whose started flag is set, then drops all three references. The
     * lists, cursors and flags keep their values.
     */
    override fun releaseAdManagers() {
        if (mAdManagerWasStarted) {
            mAdManager?.stop()
        }
        if (mAdPauseRollManagerWasStarted) {
            mAdPauseRollManager?.stop()
        }
        if (mAdMidRollManagerWasStarted) {
            mAdMidRollManager?.stop()
        }
        mAdManager = null
        mAdPauseRollManager = null
        mAdMidRollManager = null
    }

    /**
     * Takes one of three paths. A restriction drops the break. A manager that is missing or not
     * yet started either completes an empty break at once or is started now. An already started
     * manager goes straight to showMidRoll with the break duration.
     */
    override fun tryShowMidRollSlot(duration: Double) {
        Loggi.d("ADVERT", "Try to show mid roll.")
        if (state === VideoPlayer.State.RESTRICTION) {
            Loggi.d("RESTRICTION_IS_ACTIVE", "Mid roll block is dropped.")
            finishMidRollSlot()
            return
        } else if (mAdMidRollManager == null || !mAdMidRollManager!!.isWasStarted) {
            // With nothing to play, the break completes without calling finishMidRollSlot, so the
            // tracker and the main video are not touched.
            if (mAdMidRolls == null || mAdMidRolls!!.isEmpty()) {
                mIsAdPlaying = false
                completionCallbacksListener.onMidRollCompleted()
                if (volumeState == VolumeState.MUTED) {
                    setVolumeEnabled(true)
                }
                return
            }

            // This records the main-video position unconditionally, whereas showMidRoll records it
            // only when none is stored.
            playerDataSource.videoPlaybackPosition.setPlaybackPosition(currentWindowIndex, currentPlaybackPosition)

            // With URLs present but no manager, the method returns without a completion or error
            // callback.
            if (mAdMidRollManager == null) {
                return
            }

            mAdMidRollManager?.start(object : AdManagerListener {
                // Loaded ads trigger nothing here; a creative plays only when a later
                // tryShowMidRollSlot reaches showMidRoll.
                override fun onAdLoaded(ad: Ad?) {}

                // Manager-level load errors go through the same skip path as an invalid creative.
                override fun onAdError(ad: Ad, t: Throwable) {
                    trackCreativeError(AdType.MIDROLL, t)
                    nextMidRollIfNeed()
                }
            }, object : AdRequestListener {
                override fun onVastRequested() {
                    trackCreativeRequest(AdType.MIDROLL)
                }
            })

            mAdMidRollManagerWasStarted = true
        } else {
            showMidRoll(duration)
        }
    }

    /**
     * Disables the main video panel first. Each path that ends the break re-enables it, as do
     * nextPauseRollIfNeed and the pause-roll onStart.
     */
    override fun tryShowPauseRollSlot() {
        Loggi.d("ADVERT", "Try to show pause roll.")
        mVideoPanel.disable()

        if (state === VideoPlayer.State.RESTRICTION) {
            Loggi.d("RESTRICTION_IS_ACTIVE", "Pause roll block is dropped.")
            mVideoPanel.enable()
            finishPauseRollSlot(true)
            return
        } else if (mAdPauseRollManager == null || !mAdPauseRollManager!!.isWasStarted) {
            // An empty or null list completes the pause break immediately, without the tracker
            // reset done by finishPauseRollSlot.
            if (mAdPauseRolls == null || mAdPauseRolls!!.size == 0) {
                mVideoPanel.enable()
                mIsAdPlaying = false
                completionCallbacksListener.onPauseRollCompleted()
                if (volumeState == VolumeState.MUTED) {
                    setVolumeEnabled(true)
                }
                return
            }

            if (mAdPauseRollManager == null) {
                return
            }

            mAdPauseRollManager?.start(object : AdManagerListener {
                override fun onAdLoaded(ad: Ad?) {

                }

                override fun onAdError(ad: Ad, t: Throwable) {
                    trackCreativeError(AdType.PAUSEROLL, t)
                    nextPauseRollIfNeed()
                }
            }, object : AdRequestListener {
                override fun onVastRequested() {
                    trackCreativeRequest(AdType.PAUSEROLL)
                }
            })

            mAdPauseRollManagerWasStarted = true
        } else {
            showPauseRoll()
        }
    }

    /**
     * Unlike the other entry points, this has no restriction check. If the shared manager is
     * already running, for example after pre-rolls, it goes straight to showPostRoll.
     */
    override fun tryShowPostRollSlot() {
        Loggi.d("ADVERT", "Try to show post roll.")
        if (mAdManager == null || !mAdManager!!.isWasStarted) {
            if (mAdPostRolls == null || mAdPostRolls!!.size == 0) {
                mIsAdPlaying = false
                completionCallbacksListener.onPostRollCompleted()
                if (volumeState == VolumeState.MUTED) {
                    setVolumeEnabled(true)
                }
                return
            }

            if (mAdManager == null) {
                return
            }

            mAdManager?.start(object : AdManagerListener {
                override fun onAdLoaded(ad: Ad?) {

                }

                override fun onAdError(ad: Ad, t: Throwable) {
                    trackCreativeError(AdType.POSTROLL, t)
                    nextPostRollIfNeed()
                }
            }, object : AdRequestListener {
                override fun onVastRequested() {
                    trackCreativeRequest(AdType.POSTROLL)
                }
            })
            mAdManagerWasStarted = true
        } else {
            showPostRoll()
        }
    }

    /**
     * A restriction finishes the slot with autoplay forced on, whatever autoPlaybackStream says.
     * With no pre-rolls or no manager, the main video is shown at once. Otherwise the shared
     * manager is started, and this call has no branch that calls showPreRoll.
     */
    override fun tryShowPreRollSlot(autoPlaybackStream: Boolean) {
        Loggi.d("ADVERT", "Try to show pre roll.")

        if (state === VideoPlayer.State.RESTRICTION) {
            Loggi.d("RESTRICTION_IS_ACTIVE", "Pre roll block is dropped.")
            finishPreRollSlot(true)
            return
        } else if (mAdPreRolls == null || mAdPreRolls!!.size == 0) {
            showMainVideo(autoPlaybackStream, false)
            return
        }

        if (mAdManager == null) {
            showMainVideo(autoPlaybackStream, false)
            // The flag is set even though no manager exists, so releaseAdManagers will try to stop
            // mAdManager, and the ?. call makes that a no-op.
            mAdManagerWasStarted = true
            return
        }

        mAdManager?.start(object : AdManagerListener {
            override fun onAdLoaded(ad: Ad?) {

            }

            override fun onAdError(ad: Ad, t: Throwable) {
                // One manager loads both pre-rolls and post-rolls, so the error is attributed by
                // placement code; any code other than 882 counts as a pre-roll error. Only the
                // cursor of the attributed slot advances.
                val type = if (ad.placementType == 882) AdType.POSTROLL else AdType.PREROLL
                trackCreativeError(type, t)
                if (type == AdType.POSTROLL) {
                    nextPostRollIfNeed()
                } else {
                    nextPreRollIfNeed(autoPlaybackStream)
                }
            }
        }, object : AdRequestListener {
            // This listener tracks every request it receives as PREROLL.
            override fun onVastRequested() {
                trackCreativeRequest(AdType.PREROLL)
            }
        })
        mAdManagerWasStarted = true
    }

    companion object {
        /**
         * This tag is used by the Loggi messages in the play and skip paths; the tryShow methods
         * log under their own tags instead.
         */
        private const val TAG = "LegacyValvoroTVPlayer"
    }
}
