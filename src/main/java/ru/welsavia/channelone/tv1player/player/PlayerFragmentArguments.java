/*
 * Holds the Bundle keys under which PlayerFragmentBuilder and PlayerLiveFragmentBuilder store
 * fragment settings; the class and keys are package-private, so only code in this package can use
 * them.
 */
package ru.welsavia.channelone.tv1player.player;

class PlayerFragmentArguments {

    static final String ARG_BACKGROUND_COLOR = "arg_background_color";
    static final String ARG_IS_TV = "arg_is_tv";
    /**
     * Written by setCloseFragmentWhenExitPressed; the key string and the setter name differ but
     * refer to the same entry.
     */
    static final String ARG_CLOSE_ACTIVITY_WHEN_NEGATIVE = "arg_close_activity_when_negative";
    static final String ARG_PANEL_PLAY_LIST = "arg_panel_video_play_list";
    static final String ARG_RES_LIVE_STREAM_CONTROLS = "arg_res_live_stream_controls";
    static final String ARG_TIMEZONE = "arg_timezone";
    /**
     * Changing any string value here changes the Bundle key itself, so writers and readers must
     * both go through these constants rather than literals.
     */
    static final String ARG_IS_PLAY_AFTER_INIT = "is_play_after_init";
    static final String ARG_REMOTE_CONFIG_URL = "arg_remote_config_url";
    static final String ARG_IS_PROGRESS_BAR_VISIBLE = "is_progress_bar_visible";
    static final String ARG_IS_LOGO_VISIBLE = "is_logo_visible";
    static final String ARG_IS_PLAYING_IN_BACKGROUND = "is_playing_in_background";
    static final String ARG_CDN_DOMAIN = "cdn_domain";
}
