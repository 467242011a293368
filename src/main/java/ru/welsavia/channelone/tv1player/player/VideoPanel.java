/*
 * Declares the controls overlay the player drives: visibility through enable, disable, show, hide
 * and gone, progress through setTimeInfo and setBufferInfo, playback state through the loading,
 * play, pause, seek, stop and mute calls, and next and previous buttons. User input returns
 * through the Actions listener, and a toolbar set here is the host's own bar over the player.
 * release ends the panel's use.
 */
package ru.welsavia.channelone.tv1player.player;

import ru.welsavia.channelone.tv1player.entities.Subtitle;
import ru.welsavia.channelone.tv1player.widget.ValvoroPlayerToolbarListener;

/**
 * The controls panel shown over the video.
 */
public interface VideoPanel {

    void enable();

    void disable();

    void show();

    void hide();

    void gone();

    boolean isVisible();

    void release();

    void setActionsListener(Actions listener);

    void setToolbarControl(ValvoroPlayerToolbarListener toolbarControl);

    void isTvPlayer(boolean isTvPlayer);

    /**
     * duration and currentPosition are ints, so any unit bigger than the int range must be
     * converted by the caller.
     */
    void setTimeInfo(int duration, int currentPosition);

    void setBufferInfo(int bufferedPosition);

    void hasSubtitles(boolean hasSubs);

    void setSubtitle(Subtitle subtitle);

    void showEmptyState();

    void showLoading();

    void hideLoading();

    void showPlayState();

    void showPauseState();

    void showSeekState();

    void showStopState();

    void showMuteState(boolean isEnable);

    void showNextButton();

    void hideNextButton();

    void showPreviousButton();

    void hidePreviousButton();

    /**
     * These three methods have empty bodies, so a panel without a progress bar, an ad label or a
     * skip timer needs no code for them.
     */
    default void setProgressBarVisibility(boolean isVisible) {
    }

    /**
     * advertIndex and advertCount tell which ad of how many is running; how the label shows them
     * is up to the panel.
     */
    default void showAdvertLabel(int advertIndex, int advertCount) {
    }

    default void setSkipTimeInfo(int duration, int position) {
    }

    /**
     * What the user does on the panel; every action is optional.
     */
    interface Actions {
        default void onPlayClick() {}

        default void onPauseClick() {}

        default void onStopClick() {}

        /**
         * onPrevClick and onPreviousClick are separate, both empty by default: a listener that
         * overrides only one gets nothing when the panel calls the other.
         */
        default void onNextClick() {}

        default void onPrevClick() {}

        default void onPreviousClick() {}

        default void onQualityClick() {}

        default void onSubtitlesClick() {}

        default void onSeek(int progress) {}

        default void onClickOnPlayerPanel() {}

        default void onStartInteractionWithPanel() {}

        /**
         * Only this end-of-interaction call carries a flag; the start and continue calls carry
         * none.
         */
        default void onStopInteractionWithPanel(boolean click) {}

        default void onContinueInteractionWithPanel() {}

        default void onRestartStreamClick() {}

        default void onSendFeedback(String feedback) {}

        default void onVolumeStateChanged(boolean isOn) {}

        default void onVolumeClick() {}

        default void onFullScreenClick() {}

        default void onScheduleButtonClick() {}
    }
}
