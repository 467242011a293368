/*
 * States a standalone ad flow can be in, covering pre-roll waits, midroll playing and touch
 * visibility, and post-roll outcomes.
 */
package alnera.ru.ctv.StandaloneAds;

public enum StandaloneState {

    UNDEFINDED,
    WAIT_AD,
    NSK_AD_PLAYING,
    AD_PLAY,
    AD_NOT_PLAY,
    READY_INIT_MIDROLL,
    SKIP_ADS,
    MIDROLL_PLAYING,
    MIDROLL_NOT_PLAYING,
    MIDROLL_TOUCH_VISIBLE,
    MIDROLL_TOUCH_UNVISIBLE,
    ALLOW_INIT_ADS,
    ADS_SHOW_POST,
    ADS_NOT_SHOW_POST,
    COMPLETE_POST,
    READY_INIT_NSK_LISTENER;
}
