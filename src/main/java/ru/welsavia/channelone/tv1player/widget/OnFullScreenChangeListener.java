package ru.welsavia.channelone.tv1player.widget;

/**
 * Hears the player going in or out of full screen.
 */
public interface OnFullScreenChangeListener {
    /**
     * Having a single method, this can be given as a lambda from Kotlin or Java.
     */
    void onFullScreenChange(boolean isFullScreen);
}
