package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest;

/**
 * One SCTE-35 event of a DASH manifest's event stream, with the manifest times needed to place it
 * (all in ms, presentationTimes in timescale units); shared by nsk and dat.
 */
public class DashDataObject {
    /**
     * Immutable: every field is final and set once in the constructor.
     */
    public final long publishTimeMs;
    public final long timeShiftMs;
    public final long id;
    /**
     * The event start in seconds is presentationTimes / timescale. For example, 90000 at timescale
     * 1000 is 90 s.
     */
    public final long presentationTimes;
    public final long timescale;
    public final long duration;
    public final String eventMessage;
    public final long currentPosition;

    public DashDataObject(long publishTimeMs, long timeShiftMs, long id, long presentationTimes,
                          long timescale, long duration, String eventMessage, long currentPosition) {
        this.publishTimeMs = publishTimeMs;
        this.timeShiftMs = timeShiftMs;
        this.id = id;
        this.presentationTimes = presentationTimes;
        this.timescale = timescale;
        this.duration = duration;
        this.eventMessage = eventMessage;
        this.currentPosition = currentPosition;
    }

    @Override
    public String toString() {
        // eventMessage is left out of the string.
        return "DashDataObject{id=" + id + ", presentationTimes=" + presentationTimes + ", timescale=" + timescale
                + ", duration=" + duration + ", publishTimeMs=" + publishTimeMs + ", timeShiftMs=" + timeShiftMs
                + ", currentPosition=" + currentPosition + '}';
    }
}
