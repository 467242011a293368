package ru.welsavia.channelone.tv1player.widget;

/**
 * The host's toolbar over the player, shown and hidden with the controls panel.
 */
public interface ValvoroPlayerToolbarListener {
    void show();

    void hide();

    void release();

    void hideVolumeControl(boolean hide);

    /**
     * Start and end come as ready text; only the timeline lengths are numbers.
     */
    void setEpgTimeInfo(String startTime, String endTime, int timeLineDuration, int leftTime);

    void setTitle(String title);
}
