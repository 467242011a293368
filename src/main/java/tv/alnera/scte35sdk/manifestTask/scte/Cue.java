package tv.alnera.scte35sdk.manifestTask.scte;

/**
 * An ad break tag found in the manifest: whether it is still to be served, how long after the
 * player position it starts (ms), how long it lasts (ms), and the parser task that found it.
 */
public abstract class Cue {
    /**
     * The only mutable field; the setter marks the tag as no longer to be served.
     */
    private boolean cue_tag_exsist;
    private final long delay;
    private final long duration;
    private final int taskId;

    protected Cue(boolean cue_tag_exsist, long delay, long duration, int taskId) {
        this.cue_tag_exsist = cue_tag_exsist;
        this.delay = delay;
        this.duration = duration;
        this.taskId = taskId;
    }

    public boolean isCue_tag_exsist() {
        return cue_tag_exsist;
    }

    public void setCue_tag_exsist(boolean cue_tag_exsist) {
        this.cue_tag_exsist = cue_tag_exsist;
    }

    /**
     * Milliseconds after the player position, not an absolute time.
     */
    public long getDelay() {
        return delay;
    }

    public long getDuration() {
        return duration;
    }
}
