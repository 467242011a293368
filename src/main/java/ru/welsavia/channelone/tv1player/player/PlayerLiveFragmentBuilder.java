/*
 * Adds live-stream settings to the inherited Bundle: a timezone string, a custom controls
 * resource, a remote config URL and whether playback begins once setup finishes.
 */
package ru.welsavia.channelone.tv1player.player;

public class PlayerLiveFragmentBuilder extends PlayerFragmentBuilder {

    public void setTimezone(String timezone) {
        if (bundle != null) {
            bundle.putString(PlayerFragmentArguments.ARG_TIMEZONE, timezone);
        }
    }

    /**
     * The Integer is unboxed for putInt, so passing null throws a NullPointerException.
     */
    public void addCustomControlsResource(final Integer customControlsResource) {
        if (bundle != null) {
            bundle.putInt(PlayerFragmentArguments.ARG_RES_LIVE_STREAM_CONTROLS, customControlsResource);
        }
    }

    public void buildWithRemoteConfig(String url) {
        bundle.putString(PlayerFragmentArguments.ARG_REMOTE_CONFIG_URL, url);
    }

    public void playAfterInit(boolean playAfterSetup) {
        if (bundle != null) {
            bundle.putBoolean(PlayerFragmentArguments.ARG_IS_PLAY_AFTER_INIT, playAfterSetup);
        }
    }
}
