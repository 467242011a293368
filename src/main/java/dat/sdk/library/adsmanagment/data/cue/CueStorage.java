/*
 * Keeps parsed SCTE cues in insertion order without duplicates and tells a listener about new
 * ones. addCues stores each unique cue, then drops expired cues not marked in use, then notifies
 * the listener of each cue new in this call, then logs an alarm if more than three remain. Callers
 * read and consume cues from the head with getFirst, removeFirst and
 * removeFirstUnnecessaryClosing, or by id. markCueAsUsing keeps a cue out of expiry cleanup.
 */
package dat.sdk.library.adsmanagment.data.cue;

import dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.ManifestManagerCommandListener;
import dat.sdk.library.common.logs.NLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CueStorage {
    /**
     * LinkedHashSet keeps insertion order, so the head is the earliest added cue still present.
     * Uniqueness follows Cue's equals and hashCode.
     */
    private final Set<Cue> storedCues;
    private final ManifestManagerCommandListener commandListener; // Listener resides in CueStorage
    /**
     * Going over this limit only triggers a log alarm; no cue is evicted.
     */
    private static final int MAX_ALLOWED_CUES = 3;

    public CueStorage(ManifestManagerCommandListener commandListener) {
        this.commandListener = commandListener;
        this.storedCues = new LinkedHashSet<>();
    }

    public void addCues(List<Cue> newCuesToProcess) {
        List<Cue> addedCuesToNotify = new ArrayList<>();

        // A null list throws here; null entries in the list are skipped.
        for (Cue cue : newCuesToProcess) {
            if (cue == null) {
                NLog.printScte("Skipping null cue in the input list.");
                continue;
            }
            if (this.storedCues.add(cue)) {
                NLog.printSctePublic("### Unique CUE with id = " + cue.getCueDateRangeId() + " added to storage.");
                addedCuesToNotify.add(cue);
            } else {
                NLog.printScte("### Duplicate CUE with id = " + cue.getCueDateRangeId() + " found. Not added again.");
            }
        }

        if (!addedCuesToNotify.isEmpty()) {
            NLog.printScte(addedCuesToNotify.size() + " new unique cue(s) processed and stored.");
        }

        NLog.printScte("Current storage size: " + this.storedCues.size());

        // Cleanup runs before notification. A cue that is new in this call is still announced even
        // if this cleanup has just removed it.
        clearOutdatedCues();

        if (commandListener != null && !addedCuesToNotify.isEmpty()) {
            // One notification per newly stored cue, in input order; duplicates are never
            // announced.
            for (Cue cue : addedCuesToNotify) {
                commandListener.onNewCue(cue);
            }
        }

        checkCueStorageLimit();
    }

    private void clearOutdatedCues() {
        if (storedCues.isEmpty()) {
            NLog.printScte("CueStorage is empty. No outdated cues to check.");
            return;
        }
        NLog.printScte("CueStorage size is " + storedCues.size() + ". Checking for outdated cues...");

        long currentTime = System.currentTimeMillis();

        // Removal goes through the iterator, because removing from the set directly while looping
        // would throw ConcurrentModificationException.
        Iterator<Cue> iterator = storedCues.iterator();

        while (iterator.hasNext()) {
            Cue cue = iterator.next();

            // Expired condition based on parsing time and startDelay
            boolean isTimeExpired = (cue.getCueParsingTime() + cue.getStartDelay()) < currentTime;

            // Expiry compares parsing time plus start delay with the clock in milliseconds. A cue
            // parsed at 10000 with a delay of 5000 is removed once currentTime passes 15000,
            // unless isUsing is true, in which case it stays and is only logged.
            if (isTimeExpired && !cue.isUsing()) {
                NLog.printScte("Removing outdated CUE: id=" + cue.getCueDateRangeId() +
                        ", (cueParsingTime=" + cue.getCueParsingTime() + " + startDelay=" + cue.getStartDelay() +
                        ")=" + (cue.getCueParsingTime()+cue.getStartDelay()) + " < currentTime=" + currentTime);
                iterator.remove();
            } else if (isTimeExpired && cue.isUsing()) {
                NLog.printScte("Outdated CUE with id " + cue.getCueDateRangeId() + " is still in use. Not removing.");
            }
        }
        NLog.printScte("Outdated cues removed (if any). Current storage size: " + storedCues.size());
    }

    /**
     * Returns the earliest inserted cue without removing it, or null when storage is empty.
     */
    public Cue getFirst() {
        if (storedCues.isEmpty()) {
            return null;
        }
        return storedCues.iterator().next();
    }

    public void removeFirst() {
        if (storedCues.isEmpty()) {
            NLog.printScte("Attempted to remove first cue, but storage is empty.");
            return;
        }
        // Removes the current head whether or not it is in use or expired.
        Cue firstCue = storedCues.iterator().next();
        if (storedCues.remove(firstCue)) {
            NLog.printScte("Removed first CUE with id " + firstCue.getCueDateRangeId() + " from storage.");
        } else {
            // This should ideally not happen if the iterator().next() worked
            NLog.printScte("Error: Failed to remove first cue (ID: " + firstCue.getCueDateRangeId() + ") even though it was found.");
        }
    }

    public void removeCueById(Cue cueToRemove) {
        if (cueToRemove == null) {
            NLog.printScte("Attempted to remove a null cue. Operation aborted.");
            return;
        }
        if (storedCues.isEmpty()) {
            NLog.printScte("Attempted to remove cue (ID: " + cueToRemove.getCueDateRangeId() + "), but CueStorage is empty.");
            return;
        }

        // Matching is by date-range id, not equals, so a different Cue instance with the same id
        // removes the stored one. Only the first match in order is removed.
        String targetId = cueToRemove.getCueDateRangeId();
        Iterator<Cue> iterator = storedCues.iterator();
        while (iterator.hasNext()) {
            Cue cue = iterator.next();
            if (cue.getCueDateRangeId().equals(targetId)) {
                iterator.remove();
                NLog.printScte("Cue (ID: " + targetId + ") removed from storage.");
                return;
            }
        }
        NLog.printScte("Cue (ID: " + targetId + ") to remove was not found in CueStorage.");
    }

    /**
     * Not a pure query: it first deletes expired, unused cues, so both the answer and the storage
     * reflect the current time.
     */
    public boolean isEmptyAfterClean() {
        clearOutdatedCues();
        return storedCues.isEmpty();
    }

    public boolean isEmpty() {
        return storedCues.isEmpty();
    }

    public boolean isNotEmpty() {
        return !storedCues.isEmpty();
    }

    public int size() {
        return storedCues.size();
    }

    public void removeFirstUnnecessaryClosing() {
        if (!storedCues.isEmpty()) {
            // Only the head is checked. A closure cue further back stays, and a head of any other
            // type leaves storage unchanged.
            Cue firstCue = storedCues.iterator().next();
            ScteType type = firstCue.getScteType();
            if (type == ScteType.DATERANGE_CLOSURE) {
                NLog.printScte("Removing first CUE with id " + firstCue.getCueDateRangeId() + ", type DATERANGE_CLOSURE.");
                storedCues.remove(firstCue);
            }
        }
    }

    public void markCueAsUsing(Cue cueToMarkAsUsing) {
        if (cueToMarkAsUsing == null) {
            NLog.printScte("Attempted to mark a null cue as using. Operation aborted.");
            return;
        }
        if (storedCues.isEmpty()) {
            NLog.printScte("Attempted to mark cue (ID: " + cueToMarkAsUsing.getCueDateRangeId() + ") as using, but CueStorage is empty.");
            return;
        }

        String targetId = cueToMarkAsUsing.getCueDateRangeId();
        // The flag is set on the stored instance found by id, not on the argument, so expiry
        // cleanup sees it. Marking an already marked cue only logs.
        for (Cue storedCue : storedCues) {
            if (storedCue.getCueDateRangeId().equals(targetId)) {
                if (!storedCue.isUsing()) { // Avoid redundant logging if already set
                    storedCue.setUsing(true);
                    NLog.printScte("Cue (ID: " + targetId + ") in storage marked as isUsing=true.");
                } else {
                     NLog.printScte("Cue (ID: " + targetId + ") in storage was already marked as isUsing=true.");
                }
                return;
            }
        }
        NLog.printScte("Cue (ID: " + targetId + ") to mark as using was not found in CueStorage.");
    }

    private void checkCueStorageLimit() {
        if (storedCues.size() > MAX_ALLOWED_CUES) {
            NLog.printSctePublic(">>> ALARM !!! CUE storage has " + storedCues.size() + " cues (more than " + MAX_ALLOWED_CUES + ") after cleanup!");
        }
    }
}
