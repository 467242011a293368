/*
 * Plain data holder for a decoded break duration, with public fields set directly by callers and a
 * toString that prints all four.
 */
package dat.sdk.library.sctedecoder;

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
