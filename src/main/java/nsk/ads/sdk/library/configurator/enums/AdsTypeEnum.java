package nsk.ads.sdk.library.configurator.enums;

/**
 * Kinds of ad by the moment in playback when they appear.
 */
public enum AdsTypeEnum {

    MID_ROLL, // Реклама, которая появится в определенное время просмотра видео
    PRE_ROLL, // Реклама, которая появится до начала видео
    PAUSE_ROLL // Реклама, которая появится при ставлении видео на паузу
}
