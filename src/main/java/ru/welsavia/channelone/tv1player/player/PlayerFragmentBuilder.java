/*
 * Collects player fragment settings into a Bundle, one setter per key, and passes that Bundle to
 * ValvoroTVPlayerFragment.createNewInstance in getResult. The setters return void, so they are
 * called one per statement, not chained. newBuilder swaps in a fresh Bundle so one builder can
 * configure several fragments without old settings carrying over.
 */
package ru.welsavia.channelone.tv1player.player;

import android.os.Bundle;

class PlayerFragmentBuilder {
    /**
     * Protected so PlayerLiveFragmentBuilder can add its live-stream keys to the same Bundle.
     */
    protected Bundle bundle = new Bundle();

    /**
     * Passes the builder's own Bundle object; call newBuilder before configuring another fragment
     * so later setters do not write into it.
     */
    public ValvoroTVPlayerFragment getResult() {
        return ValvoroTVPlayerFragment.createNewInstance(bundle);
    }

    public void isPlayingInBackground(boolean isPlayingInBackground) {
        bundle.putBoolean(PlayerFragmentArguments.ARG_IS_PLAYING_IN_BACKGROUND, isPlayingInBackground);
    }

    public void isProgressBarVisible(boolean isProgressBarVisible) {
        bundle.putBoolean(PlayerFragmentArguments.ARG_IS_PROGRESS_BAR_VISIBLE, isProgressBarVisible);
    }

    public void isValvoroLogoVisible(boolean isLogoVisible) {
        bundle.putBoolean(PlayerFragmentArguments.ARG_IS_LOGO_VISIBLE, isLogoVisible);
    }

    /**
     * Discards every setting by replacing the Bundle rather than clearing it, so a Bundle already
     * passed to getResult is left unchanged.
     */
    public void newBuilder() {
        bundle = new Bundle();
    }

    public void setBackgroundColor(int backgroundColor) {
        bundle.putInt(PlayerFragmentArguments.ARG_BACKGROUND_COLOR, backgroundColor);
    }

    public void setCdnDomain(String cdnDomain) {
        bundle.putString(PlayerFragmentArguments.ARG_CDN_DOMAIN, cdnDomain);
    }

    public void setCloseFragmentWhenExitPressed(boolean isCloseFragmentWhenExit) {
        bundle.putBoolean(PlayerFragmentArguments.ARG_CLOSE_ACTIVITY_WHEN_NEGATIVE, isCloseFragmentWhenExit);
    }

    public void setIsTvPlayer(boolean isTvPlayer) {
        bundle.putBoolean(PlayerFragmentArguments.ARG_IS_TV, isTvPlayer);
    }
}
