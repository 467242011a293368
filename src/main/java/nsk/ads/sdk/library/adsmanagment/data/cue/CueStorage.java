/*
 * Queue of pending cues, oldest first, that skips cues equal to ones already stored. Callers add
 * batches with addCues, read the head with getFirst, and drop it with isEmptyAfterRemove once it
 * is handled.
 */
package nsk.ads.sdk.library.adsmanagment.data.cue;

import java.util.LinkedList;

import nsk.ads.sdk.library.common.logs.NLog;

/**
 * Common entry point for new cues
 */
public class CueStorage {

    private final LinkedList<Cue> storedCues;

    public CueStorage(LinkedList<Cue> init) {
        // Copies the initial list, so later changes to that list do not reach the store.
        this.storedCues = new LinkedList<>(init);
    }

    /**
     * Each incoming cue is checked only against cues stored before this call, so two equal cues in
     * one batch are both kept. Holding more than three cues is logged, but nothing is dropped.
     */
    public void addCues(LinkedList<Cue> another) {
        LinkedList<Cue> uniqueCues = new LinkedList<>();
        for (Cue cue: another) {
            if (storedCues.contains(cue)) {
                NLog.printSctePublic("### The same CUE with id = " + cue.getCueDateRangeId());
            } else {
                NLog.printSctePublic("### Unique CUE with id = " + cue.getCueDateRangeId());
                uniqueCues.add(cue);
            }
        }
        this.storedCues.addAll(uniqueCues);
        if (this.storedCues.size() > 3) {
            NLog.printSctePublic(">>> ALARM !!! TOO MANY CUES!");
        }
    }

    /**
     * Throws NoSuchElementException when the store is empty, so check isNotEmpty first.
     */
    public Cue getFirst() {
        return this.storedCues.getFirst();
    }

    /**
     * Removes the head and reports whether the store is now empty. On an empty store it removes
     * nothing and returns false.
     */
    public boolean isEmptyAfterRemove() {
        if (this.storedCues.isEmpty()) {
            return false;
        }
        NLog.printSctePublic(">>> CUE with id " + this.storedCues.getFirst().getCueDateRangeId()
                + " will be removed");
        this.storedCues.pollFirst();
        return this.storedCues.isEmpty();
    }

    public boolean isEmpty() {
        return this.storedCues.isEmpty();
    }

    public boolean isNotEmpty() {
        return !this.storedCues.isEmpty();
    }

    public int size() {
        return this.storedCues.size();
    }
}
