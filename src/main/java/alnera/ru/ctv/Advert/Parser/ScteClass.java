/*
 * Result holders for HLSCueParcer. Each records whether a cue was found plus an int turn_on_chunk,
 * and subclasses add break duration and delay, or a daterange ID. The constructors are
 * package-private, so only code in this package creates these objects. Callers read them through
 * getters, and only the found flag and need_to_find_end_datarange have setters.
 */
package alnera.ru.ctv.Advert.Parser;

public class ScteClass {
    public static class Cue {
        boolean cue_tag_exsist;
        int turn_on_chunk;

        Cue(boolean cue_tag_exsist, int turn_on_chunk) {
            this.cue_tag_exsist = cue_tag_exsist;
            this.turn_on_chunk = turn_on_chunk;
        }

        public int getTurn_on_chunk() {
            return turn_on_chunk;
        }

        public boolean isCue_tag_exsist() {
            return cue_tag_exsist;
        }

        public void setCue_tag_exsist(boolean cue_tag_exsist) {
            this.cue_tag_exsist = cue_tag_exsist;
        }

    }


    /**
     * turn_on_chunk holds the segment count after the marker. duration is the break length in ms,
     * and delay is the ms until the cue, or -1 when not found.
     */
    public static class CueDuration extends Cue {
        long duration;
        long delay;

        CueDuration(boolean cue_tag_exsist, int turn_on_chunk, long duration, long delay) {
            super(cue_tag_exsist, turn_on_chunk);
            this.duration = duration;
            this.delay = delay;
        }

        public long getDuration() {
            return duration;
        }

        public long getDelay() {
            return delay;
        }
    }

    /**
     * chung_delay is the ms until the daterange starts and is also passed up as turn_on_chunk.
     * need_to_find_end_datarange is false in every parser result and changes only through its
     * setter.
     */
    public static class CueDatarange extends Cue {
        String datarange_id;
        long duration;
        int chung_delay;
        boolean need_to_find_end_datarange;

        CueDatarange(String datarange_id, boolean cue_tag_exist, int chung_delay, long duration, boolean need_to_find_end_datarange) {
            super(cue_tag_exist, chung_delay);
            this.datarange_id = datarange_id;
            this.duration = duration;
            this.chung_delay = chung_delay;
            this.need_to_find_end_datarange = need_to_find_end_datarange;
        }

        public boolean isNeed_to_find_end_datarange() {
            return need_to_find_end_datarange;
        }

        public void setNeed_to_find_end_datarange(boolean need_to_find_end_datarange) {
            this.need_to_find_end_datarange = need_to_find_end_datarange;
        }

        public int getChung_delay() {
            return chung_delay;
        }

        public long getDuration() {
            return duration;
        }

        public String getDatarange_id() {
            return datarange_id;
        }
    }

    /**
     * CueIn and CueOut add nothing to Cue; only their type tells which check produced them.
     */
    public static class CueIn extends Cue {
        CueIn(boolean cue_tag_exsist, int turn_on_chunk) {
            super(cue_tag_exsist, turn_on_chunk);
        }
    }

    public static class CueOut extends Cue {
        CueOut(boolean cue_tag_exsist, int turn_on_chunk) {
            super(cue_tag_exsist, turn_on_chunk);
        }
    }

}
