package tv.alnera.scte35sdk.manifestTask.scte;

/**
 * A break announced by a cue-out tag with a duration.
 */
public class CueDuration extends Cue {
    /**
     * The tag carries the length itself, so no end tag is looked for.
     */
    public CueDuration(boolean cue_tag_exsist, long delay, long duration, int taskId) {
        super(cue_tag_exsist, delay, duration, taskId);
    }
}
