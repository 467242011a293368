package ru.welsavia.channelone.tv1player.widget;

/**
 * Hears the player controls being shown or hidden.
 */
public interface OnVisibilityChangeListener {
    /**
     * Having a single method, this can be given as a lambda from Kotlin or Java.
     */
    void onVisibilityChange(boolean isVisible);
}
