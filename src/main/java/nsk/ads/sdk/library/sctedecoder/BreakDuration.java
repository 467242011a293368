/*
 * Mutable holder of break-duration values, namely autoReturn, reserved1, a raw duration and a
 * duration in seconds, all printed by toString.
 */
package nsk.ads.sdk.library.sctedecoder;

public class BreakDuration {
    public int autoReturn;
    public int reserved1;
    public long duration;
    public double duration_sec;

    @Override
    public String toString() {
        return "BreakDuration{" +
                "autoReturn=" + autoReturn +
                ", reserved1=" + reserved1 +
                ", duration=" + duration +
                ", duration_sec=" + duration_sec +
                '}';
    }
}
