package tv.alnera.scte35sdk.manifestTask.scte;

/**
 * Which kind of break tag a cue came from.
 */
public enum ScteEnum {
    /**
     * Goes with CueDaterange; ScteDuration goes with CueDuration.
     */
    ScteDatarange,
    ScteDuration
}
