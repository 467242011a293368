/*
 * Plays one video advertisement through the base panel presenter and reports its lifecycle to the
 * Ad object: start, pause and resume, mute, quartiles, completion, skip, close, click-through and
 * errors. The Ad-taking start picks a media file by saved quality and hands it to the base start;
 * the generic overload is blocked. Player events arrive through AdVideoPlayerListener and button
 * presses through the listener set in the constructor. Both update shared flags, so each one-shot
 * event is reported once and stop can tell whether the ad ended silently.
 */
package ru.welsavia.channelone.tv1player.player;

import android.content.Context;

import java.util.List;

import ru.welsavia.admodule.Ad;
import ru.welsavia.admodule.AdCloseEnum;
import ru.welsavia.admodule.VideoAdInfo;
import ru.welsavia.admodule.parse.AdSource;
import ru.welsavia.channelone.tv1player.R;
import ru.welsavia.channelone.tv1player.entities.DrmInfo;
import ru.welsavia.channelone.tv1player.entities.Quality;
import ru.welsavia.channelone.tv1player.player.model.SourceInfo;
import ru.welsavia.channelone.tv1player.util.PlaybackPosition;
import ru.welsavia.channelone.tv1player.util.QualitySettingRepo;

public class AdVideoPanelPresenter extends VideoPanelPresenter {

    private static final String TAG = AdVideoPanelPresenter.class.getSimpleName();

    private static final float FIRST_QUARTILE = 0.25f;
    private static final float MID_POINT = 0.5f;
    private static final float THIRD_QUARTILE = 0.75f;

    private Ad mAd;
    private VideoAdInfo mVideoInfo;

    /**
     * Each flag turns true once its event has been reported. Complete, skip and error suppress the
     * pause report; those three plus click-through suppress the close report in stop.
     */
    private boolean mFirstQuartileIsTracked = false;
    private boolean mMidPointIsTracked = false;
    private boolean mThirdQuartileIsTracked = false;
    private boolean mStartIsTracked = false;
    private boolean mCompleteIsTracked = false;
    private boolean mSkipIsTracked = false;
    private boolean mPlayErrorIsTracked = false;
    private boolean mClickThroughIsTracked = false;

    /**
     * mDestroyed is set by the first stop, after which start throws.
     */
    private boolean mStarted = false;
    private boolean mDestroyed = false;

    private Context context;

    private AdVideoPanel mAdVideoPanel;

    AdVideoPanelPresenter(Context context, final AdVideoPanel videoPanel, VideoPlayer videoPlayer) {
        super(videoPanel, videoPlayer);

        this.context = context;

        mAdVideoPanel = videoPanel;
        // These handlers dereference mAd and mVideoInfo, which are assigned only in start, so a
        // press before start throws NullPointerException.
        mAdVideoPanel.setAdvertActionsListener(new AdVideoPanel.AdvertActions() {
            @Override
            public void onClickThrough(boolean isAutomatic) {
                mAd.adClickedThrough(isAutomatic);
                mClickThroughIsTracked = true;
                String clickThroughUrl = mVideoInfo.getClickThroughUrl();
                if (clickThroughUrl != null &&
                        (clickThroughUrl.contains("http://") || clickThroughUrl.contains("https://"))) {
                    ((AdCallbacksListener) getCompletionListener()).onClickThrough(clickThroughUrl, mVideoInfo.getCloseAct());
                }
            }

            @Override
            public void onCloseClick() {
                mAd.adClosed();
                // Setting the skip flag before stop keeps stop from reporting adClosed a second
                // time; onSkipClick does the same after adSkipped.
                mSkipIsTracked = true;
                AdVideoPanelPresenter.this.stop();
                ((AdCallbacksListener) getCompletionListener()).onSkipClicked();
            }

            @Override
            public void onSkipClick() {
                mAd.adSkipped();
                mSkipIsTracked = true;
                AdVideoPanelPresenter.this.stop();
                ((AdCallbacksListener) getCompletionListener()).onSkipClicked();
            }

            @Override
            public void onVolumeClick(boolean isMute) {
                if (isMute) {
                    mAd.adMuted();
                } else {
                    mAd.adUnmuted();
                }
                getCompletionListener().updateMuteState(isMute);
            }
        });
    }

    /**
     * Example: with start time 5 and total 30, the button shows at played 6 but not at played 5.
     * An empty link text falls back to the localized default label.
     */
    private void configureLinkButton(int totalTime, int timePlayed) {
        boolean showLinkButton = mVideoInfo.isClickable()
                && mVideoInfo.getClickThroughUrl() != null
                && !mVideoInfo.getClickThroughUrl().isEmpty()
                && totalTime > mVideoInfo.getStartTime()
                && timePlayed > mVideoInfo.getStartTime();
        if (showLinkButton) {
            String linkText = mVideoInfo.getLinkText().isEmpty()
                    ? context.getString(R.string.video_click_through_button)
                    : mVideoInfo.getLinkText();
            mAdVideoPanel.showAdvertLinkButton(linkText, mVideoInfo.isClickable());
        } else {
            mAdVideoPanel.hideAdvertLinkButton();
        }
    }


    private void configureLinkFrame(boolean enabled) {
        if (enabled) {
            mAdVideoPanel.showAdvertLinkFrame();
        } else {
            mAdVideoPanel.hideAdvertLinkFrame();
        }
    }

    /**
     * There is no zero guard: a zero duration gives Infinity, or NaN when currentTime is also
     * zero, and NaN fails every quartile comparison.
     */
    private float getProgressPlaying(int duration, int currentTime) {
        return (float) currentTime / duration;
    }

    @Override
    protected VideoPanel.Actions getVideoActionsListener() {
        return super.getVideoActionsListener();
    }

    @Override
    protected VideoPlayerListener getVideoPlayerListener() {
        return new AdVideoPlayerListener();
    }

    @Override
    public void pause() {
        super.pause();
        // Pause is reported only after the start report and before any complete, skip or error
        // report.
        if (mStartIsTracked && !mCompleteIsTracked
                && !mSkipIsTracked && !mPlayErrorIsTracked) {
            mAd.adPaused();
        }
    }

    /**
     * @throws IllegalStateException when the presenter is already destroyed or already started
     */
    public void start(Context context, Ad ad, DrmInfo drmInfo, AdCallbacksListener callbacks)
            throws IllegalStateException {
        // The destroyed check runs first, so a start after stop reports destruction.
        if (mDestroyed) {
            throw new IllegalStateException(TAG + " is destroyed ");
        }
        if (mStarted) {
            throw new IllegalStateException(TAG + " already is started ");
        }

        mVideoInfo = (VideoAdInfo) ad.getInfo();
        mAd = ad;

        // Runs in full-screen mode, non-live, with duration -1 and an empty starting position.
        super.start(context,
                SourceInfo.createDifferentVideoSourceData(selectAdvertUrlBasedOnQuality(mVideoInfo.getAddSources())),
                PlaybackPosition.getEmptyPlaybackPosition(),
                true, callbacks, drmInfo, false, -1
        );

        // Set only after the base start returns, so an exception from it leaves the presenter
        // startable.
        mStarted = true;
    }

    /**
     * Use start(Context, Ad, DrmInfo, AdCallbacksListener) instead
     *
     * @throws IllegalStateException always
     */
    @Override
    public void start(Context context,
                      SourceInfo sourceInfo,
                      PlaybackPosition playbackPosition,
                      boolean isFullScreenMode,
                      Callbacks listener,
                      DrmInfo drmInfo, boolean isLiveVideo, int duration) throws IllegalStateException {
        throw new IllegalStateException(TAG + "");
    }

    @Override
    public void stop() {
        // The base stop runs on every call; the ad report and the destroyed flag are handled only
        // on the first call.
        super.stop();
        if (mDestroyed) {
            return;
        }
        if (mStartIsTracked && !mCompleteIsTracked
                && !mSkipIsTracked && !mPlayErrorIsTracked && !mClickThroughIsTracked) {
            mAd.adClosed();
        }
        mDestroyed = true;
    }

    /**
     *     Select advertisement URL based on the saved quality setting.
     * */
    private String selectAdvertUrlBasedOnQuality(List<AdSource> addSources) {
        // Picks the highest bitrate not above the saved one: sources 400, 800 and 1500 with a
        // saved 1000 give 800. If nothing fits, or every fit has bitrate 0, index 0 is used.
        // indexOf resolves duplicates to the earliest. An empty list yields an empty string.
        Quality savedQuality = QualitySettingRepo.INSTANCE.getSavedQuality();
        long prevBitrate = 0;
        int bestSourceIndex = 0;
        for (AdSource source : addSources) {
            if (source.getBitrate() <= savedQuality.getBitrate() && source.getBitrate() > prevBitrate) {
                prevBitrate = source.getBitrate();
                bestSourceIndex = addSources.indexOf(source);
            }
        }
        return addSources.size() > 0 ? addSources.get(bestSourceIndex).getUrl() : "";
    }

    private class AdVideoPlayerListener extends VideoPlayerListener {

        @Override
        public void onError(Exception e) {
            // Flagged before delegating, so later pause and stop calls send no pause or close
            // report.
            mAd.adPlayError();
            mPlayErrorIsTracked = true;
            super.onError(e);
        }

        @Override
        public void onMute(boolean isMute) {
            super.onMute(isMute);
            if (isMute) {
                mAd.adMuted();
            } else {
                mAd.adUnmuted();
            }
        }

        @Override
        public void onPlaybackComplete() {
            mAd.adCompleted();
            mCompleteIsTracked = true;
            super.onPlaybackComplete();
        }

        @Override
        public void onResume() {
            super.onResume();
            mAd.adResumed();
        }

        @Override
        public void onStarted() {
            super.onStarted();
            mAd.adStarted();
            // Skip or close time 0 shows that button at once even without ad controls, unlike the
            // timed checks in updateTimeInfo.
            if (mVideoInfo.isAdControlsAllowed()) {
                mAdVideoPanel.showVolumeButton();
            }
            if (mVideoInfo.getSkipTime() == 0) {
                mAdVideoPanel.showSkipButton();
            }
            if (mVideoInfo.getCloseTime() == 0) {
                mAdVideoPanel.showCloseButton();
            }
            mStartIsTracked = true;
        }

        @Override
        public void updateTimeInfo(int totalTime, int timePlayed) {
            super.updateTimeInfo(totalTime, timePlayed);
            // The else-if chain reports at most one quartile per update. If progress jumps from
            // 0.1 to 0.8, the first quartile goes now and the midpoint and third quartile go on
            // the next two updates.
            if (!mFirstQuartileIsTracked) {
                if (getProgressPlaying(totalTime, timePlayed) >= FIRST_QUARTILE) {
                    mFirstQuartileIsTracked = true;
                    mAd.adFirstQuartilePlayed();
                }
            } else if (!mMidPointIsTracked) {
                if (getProgressPlaying(totalTime, timePlayed) >= MID_POINT) {
                    mMidPointIsTracked = true;
                    mAd.adMidpointPlayed();
                }
            } else if (!mThirdQuartileIsTracked) {
                if (getProgressPlaying(totalTime, timePlayed) >= THIRD_QUARTILE) {
                    mThirdQuartileIsTracked = true;
                    mAd.adThirdQuartilePlayed();
                }
            }

            configureLinkButton(totalTime, timePlayed);
            configureLinkFrame(mVideoInfo.isClickable());

            //счетчик до кнопки "skip"
            if ((mVideoInfo.getSkipTime() > 0) && (totalTime > mVideoInfo.getSkipTime())
                    && mVideoInfo.isAdControlsAllowed()) {
                // With skip time 5 and total 30, the countdown shows; once played passes 5, the
                // next check swaps it for the skip button on every update.
                mAdVideoPanel.showSkipText();
                mAdVideoPanel.setSkipTimeInfo(mVideoInfo.getSkipTime(), timePlayed);
            }
            if ((mVideoInfo.getSkipTime() >= 0) && (timePlayed > mVideoInfo.getSkipTime())
                    && mVideoInfo.isAdControlsAllowed()) {
                mAdVideoPanel.showSkipButton();
                mAdVideoPanel.hideSkipText();
            }
            // A negative close time never shows the close button here or in onStarted.
            if ((mVideoInfo.getCloseTime() >= 0) && (timePlayed > mVideoInfo.getCloseTime())
                    && mVideoInfo.isAdControlsAllowed()) {
                mAdVideoPanel.showCloseButton();
            }
        }
    }

    /**
     * Adds the two ad-only events; the button handlers cast the completion listener to this type.
     */
    public interface AdCallbacksListener extends Callbacks {

        void onClickThrough(String url, AdCloseEnum closeAct);

        void onSkipClicked();
    }

    private class VideoPanelActionsListenerForAd extends VideoPanelActionsListener {


        @Override
        public void onPauseClick() {
            // The state is read before delegating, so pause is reported only from STARTED and
            // resume only from PAUSED.
            if (mVideoPlayer.getCurrentState() == VideoPlayer.State.STARTED) {
                mAd.adPaused();
            }
            super.onPauseClick();
        }

        @Override
        public void onPlayClick() {
            if (mVideoPlayer.getCurrentState() == VideoPlayer.State.PAUSED) {
                mAd.adResumed();
            }
            super.onPlayClick();
        }

    }
}
