package ru.welsavia.channelone.tv1player.tracker.internal;

/**
 * Switches the statistic timers to what the player is doing now.
 */
public interface TrackerTimerStateChanger {
    void onMainContentStarted();

    void onAdStarted();

    /**
     * Takes one flag for both edges, not a start/end pair.
     */
    void onBuffering(boolean isBuffering);

    void onResume();

    void onBlackoutStarted();

    void onClear();

    void onPreparing();

    void onPaused();

    void onGoToBackground();

    void release();
}
