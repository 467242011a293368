/*
 * Holds a decoded splice_insert command as Scte35Decoder fills it. When spliceEventCancelIndicator
 * is 1, only the event ID and that flag are set, and everything else keeps its default.
 */
package alnera.ru.scte35.decoder.model;

import java.util.ArrayList;
import java.util.List;

public class SpliceInsert {
    /**
     * The 32-bit ID is kept bit for bit in an int, so values above 0x7FFFFFFF read as negative.
     */
    public int spliceEventID; // 32 uimsbf
    public int spliceEventCancelIndicator; // 1 bslbf
    public int outOfNetworkIndicator; // 1 bslbf
    public int programSpliceFlag; // 1 bslbf
    public int durationFlag; // 1 bslbf
    public int spliceImmediateFlag; // 1 bslbf
    /**
     * Filled only when programSpliceFlag is 1 and spliceImmediateFlag is 0; otherwise it stays a
     * default SpliceTime with its flag at 0.
     */
    public SpliceTime sisp = new SpliceTime(); // program splice time
    public int componentCount; // 8 uimsbf
    /**
     * Filled only when programSpliceFlag is 0, with one entry per componentCount. Each entry's
     * spliceTime stays at its default when the splice is immediate.
     */
    public List<Component> components = new ArrayList<>();
    public BreakDuration breakDuration; // null unless durationFlag is 1
    public int uniqueProgramID; // 16 uimsbf
    public int availNum; // 8 uimsbf
    public int availsExpected; // 8 uimsbf

    public static class Component {
        public int componentTag; // 8 uimsbf
        public SpliceTime spliceTime = new SpliceTime();
    }

    @Override
    public String toString() {
        // The break is printed in seconds, as duration_sec, not in ticks.
        return "SpliceInsert{spliceEventID=" + spliceEventID
                + ", cancel=" + spliceEventCancelIndicator
                + ", outOfNetworkIndicator=" + outOfNetworkIndicator
                + ", programSpliceFlag=" + programSpliceFlag
                + ", durationFlag=" + durationFlag
                + ", spliceImmediateFlag=" + spliceImmediateFlag
                + ", sisp=" + sisp
                + ", componentCount=" + componentCount
                + ", breakDuration=" + (breakDuration == null ? null : breakDuration.duration_sec)
                + ", uniqueProgramID=" + uniqueProgramID
                + ", availNum=" + availNum
                + ", availsExpected=" + availsExpected + '}';
    }
}
