/*
 * A value with final fields describing one ad-break cue found in a manifest. It holds the cue id,
 * the time it was parsed, the time until the break starts, the break length, the upid, the avail
 * number, and the manifest lines it came from. Equality and hashing use only the id, duration and
 * upid. A break parsed again later therefore compares equal to the earlier one, which lets
 * CueStorage drop repeats. copyWithNewDuration returns a copy whose duration change makes it
 * unequal to the source.
 */
package nsk.ads.sdk.library.adsmanagment.data.cue;

import java.util.ArrayList;
import java.util.Objects;

public class Cue {
    public static final long ERROR_RATE = 1000;

    private final String cueDateRangeId;
    private final boolean isCueExist;
    /**
     * Wall-clock milliseconds when the cue was parsed, not when the break starts.
     */
    private final long cueTime;
    /**
     * Milliseconds from the parse time until the break begins, as CueParser computes it.
     */
    private final long startDelay;
    /**
     * Break length in milliseconds, for example 30000 for a 30 s splice.
     */
    private final long cueDuration;
    private final String upid;
    private final int availNumber;
    /**
     * Held by reference, and getSourceManifest returns this same list.
     */
    private final ArrayList<String> sourceManifest;

    public Cue(String cueDateRangeId,
               boolean isCueExist,
               long cueTime,
               long startDelay,
               long cueDuration,
               String upid,
               int availNumber,
               ArrayList<String> sourceManifest) {
        this.cueDateRangeId = cueDateRangeId;
        this.isCueExist = isCueExist;
        this.cueTime = cueTime;
        this.startDelay = startDelay;
        this.cueDuration = cueDuration;
        this.upid = upid;
        this.availNumber = availNumber;
        this.sourceManifest = sourceManifest;
    }

    public String getCueDateRangeId() {
        return cueDateRangeId;
    }

    public boolean isCueExist() {
        return isCueExist;
    }

    public long getCueTime() {
        return cueTime;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public long getCueDuration() {
        return cueDuration;
    }

    public String getUpid() {
        return upid;
    }

    public ArrayList<String> getSourceManifest() {
        return sourceManifest;
    }

    public int getAvailNumber() {
        return availNumber;
    }


    /**
     * The manifest lines are left out of the text.
     */
    @Override
    public String toString() {
        return "Cue{" +
                "cueDateRangeId='" + cueDateRangeId + '\'' +
                ", isCueExist=" + isCueExist +
                ", cueTime=" + cueTime +
                ", startDelay=" + startDelay +
                ", cueDuration=" + cueDuration +
                ", upid=" + upid +
                ", availNumber=" + availNumber +
                '}';
    }

    /**
     * Replaces only cueDuration. Because duration is part of equals, the copy stops equaling the
     * original unless the value is unchanged.
     */
    public Cue copyWithNewDuration(long sctePublicSummaryDuration) {
        return new Cue(this.cueDateRangeId,
                this.isCueExist,
                this.cueTime,
                this.startDelay,
                sctePublicSummaryDuration,
                this.upid,
                this.availNumber,
                this.sourceManifest
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || obj.getClass() != this.getClass()) return false;

        Cue input = (Cue) obj;
        return this.cueDateRangeId.equals(input.getCueDateRangeId()) &&
                this.cueDuration == input.cueDuration &&
                this.upid.equals(input.getUpid());
    }

    @Override
    public int hashCode() {
        return Objects.hash(cueDateRangeId, cueDuration, upid);
    }
}
