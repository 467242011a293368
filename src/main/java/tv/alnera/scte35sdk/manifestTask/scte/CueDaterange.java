package tv.alnera.scte35sdk.manifestTask.scte;

/**
 * A break announced by an EXT-X-DATERANGE tag: its id, and whether its end tag is still to be
 * found.
 */
public class CueDaterange extends Cue {
    private final String daterangeId;
    /**
     * Set when the start tag was read but the end tag for daterangeId has not been found yet.
     */
    private final boolean needToFindEndDaterange;

    public CueDaterange(String daterangeId, boolean cue_tag_exsist, long delay, long duration, boolean needToFindEndDaterange, int taskId) {
        super(cue_tag_exsist, delay, duration, taskId);
        this.daterangeId = daterangeId;
        this.needToFindEndDaterange = needToFindEndDaterange;
    }
}
