package alnera.ru.ctv.VideoPlayer.Players.Subtitles;

/**
 * Subtitle events for the player screen: text tracks found or gone, and the user's on/off choice.
 */
public interface SubtitlesManagerInterface {
    /**
     * Exactly one of the first two follows each availability check while a listener is set.
     */
    void onSubtitlesAvailable();

    void onSubtitlesUnavailable();

    void onUserTurnOnSubtitles();

    void onUserTurnOffSubtitles();
}
