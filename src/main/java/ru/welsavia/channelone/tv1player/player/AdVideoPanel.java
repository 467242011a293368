/*
 * Adds ad controls to the plain video panel: a link button and frame, close, skip button or skip
 * text, and volume, each with show and hide calls. The user's taps on them go back through the
 * AdvertActions listener set here.
 */
package ru.welsavia.channelone.tv1player.player;

/**
 * The controls panel shown over an ad.
 */
public interface AdVideoPanel extends VideoPanel {

    void setAdvertActionsListener(AdvertActions listener);

    void showAdvertLinkButton(String url, boolean isBrowser);

    void hideAdvertLinkButton();

    void showAdvertLinkFrame();

    void hideAdvertLinkFrame();

    void showCloseButton();

    void hideCloseButton();

    void showSkipButton();

    void showSkipText();

    void showVolumeButton();

    void hideSkipButton();

    void hideSkipText();

    void hideVolumeButton();

    /**
     * What the user does with an ad.
     */
    interface AdvertActions {
        void onClickThrough(boolean isAutomatic);

        void onCloseClick();

        void onSkipClick();

        void onVolumeClick(boolean isMute);
    }
}
