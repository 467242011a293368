package tv.alnera.scte35sdk.interfaces;

/**
 * Whether the manifest parser may start a midroll now, and the midroll's duration (seconds) and
 * start delay.
 */
public interface IAllowMidrolls {
    boolean isMidrollEnable();

    boolean isMidrollTimeAllow();

    /**
     * Seconds, while the cue durations the parser reads are milliseconds.
     */
    long getDurationMidroll();

    long getDelayStart();

    void setDurationMidroll(long durationMidroll);
}
