/*
 * Immutable holder of a duration, a block id and an on-air string, usable as a hash key through
 * value equality.
 */
package nsk.ads.sdk.library.configurator.data;

import java.util.Objects;

public class DurationData {
    private final long duration;
    private final long blockId;
    private final String onAir;

    public DurationData(long duration, long blockId, String onAirStr) {
        this.duration = duration;
        this.blockId = blockId;
        this.onAir = onAirStr;
    }

    public long getDuration() {
        return duration;
    }

    public long getBlockId() {
        return  blockId;
    }

    public String getOnAir() {
        return onAir;
    }

    /**
     * Equal only when all three fields match; this object's onAir is dereferenced, so it must be
     * non-null, while a null onAir on the other side yields false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DurationData that = (DurationData) obj;

        return duration == that.duration
                && blockId == that.blockId
                && onAir.equals(that.onAir);
    }

    @Override
    public int hashCode() {
        return Objects.hash(duration, blockId, onAir);
    }

    @Override
    public String toString() {
        return "DurationData{" +
                "durationStr='" + duration + '\'' +
                ", blockId='" + blockId + '\'' +
                ", onAir='" + onAir + '\'' +
                '}';
    }
}
