package ru.welsavia.channelone.tv1player.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import ru.welsavia.channelone.tv1player.entities.AdSlot;

/**
 * Process-wide holder for the queue of pending mid-roll {@link AdSlot}s and the list of ads that were already played.
 */
public enum AdSlotQueueKeeper {
    /**
     * Single enum constant, so every caller in the process shares one queue and one played list.
     */
    INSTANCE;

    private Queue<AdSlot> mMidRollQueue;
    private List<AdSlot> mPlayedAds;

    public synchronized void addAdSlotToPlayed(AdSlot adSlot) {
        getPlayedAds().add(adSlot);
    }

    public synchronized void addMidRollToQueue(AdSlot adSlot) {
        getMidRollQueue().add(adSlot);
    }

    /**
     * Created lazily on first call. This getter is not synchronized, so callers outside the add
     * methods read the same instance without the monitor.
     */
    public Queue<AdSlot> getMidRollQueue() {
        if (mMidRollQueue == null) {
            mMidRollQueue = new ConcurrentLinkedQueue<>();
        }
        return mMidRollQueue;
    }

    /**
     * The played list is a plain ArrayList, so it is guarded only while callers go through the
     * synchronized add method.
     */
    public List<AdSlot> getPlayedAds() {
        if (mPlayedAds == null) {
            mPlayedAds = new ArrayList<>();
        }
        return mPlayedAds;
    }
}
