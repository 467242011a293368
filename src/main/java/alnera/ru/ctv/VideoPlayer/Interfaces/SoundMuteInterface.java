/*
 * Callback contract that pairs a boolean isNeedUnmuted query with an unMuted action.
 */
package alnera.ru.ctv.VideoPlayer.Interfaces;

public interface SoundMuteInterface {
    boolean isNeedUnmuted();
    void unMuted();
}
