/*
 * Holds a mutable, serializable pair of window index and millisecond offset. A value of -1 in
 * either field marks the position as empty, which callers test through isEmpty.
 */
package ru.welsavia.channelone.tv1player.util;

import java.io.Serializable;

public final class PlaybackPosition implements Serializable {

    private int windowIndex;

    private long positionMs;

    public PlaybackPosition(int index, long position) {
        this.windowIndex = index;
        this.positionMs = position;
    }

    public static PlaybackPosition getEmptyPlaybackPosition() {
        return new PlaybackPosition(-1, -1);
    }

    /**
     * Empty when either field is -1, so (3, -1) and (-1, 500) both count as empty even though one
     * half is set.
     */
    public boolean isEmpty() {
        return positionMs == -1 || windowIndex == -1;
    }

    public void setPlaybackPosition(int index, long position) {
        this.windowIndex = index;
        this.positionMs = position;
    }

    public void clearPosition() {
        this.positionMs = -1;
        this.windowIndex = -1;
    }

    public int getWindowIndex() {
        return windowIndex;
    }

    public void setWindowIndex(int windowIndex) {
        this.windowIndex = windowIndex;
    }

    public long getPositionMs() {
        return positionMs;
    }

    public void setPositionMs(long positionMs) {
        this.positionMs = positionMs;
    }

    /**
     * Moves the offset back by ms with no floor. 5000 minus 2000 leaves 3000, while 1000 minus
     * 1001 lands on -1 and makes the position read as empty.
     */
    public void subtractPosition(long ms) {
        positionMs -= ms;
    }

    @Override
    public String toString() {
        return "PlaybackPosition{" +
                "windowIndex=" + windowIndex +
                ", positionMs=" + positionMs +
                '}';
    }
}
