package alnera.ru.ctv.VideoPlayer.Players.Strategy;

/**
 * Which player shows the channel: ExoPlayer, the Valvoro player, or the web view player.
 */
public enum PlayerType {
    /**
     * A null type is reported as ExoPlayer too.
     */
    ExoPlayer,
    ValvoroPlayer,
    WebView
}
