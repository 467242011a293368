package tv.alnera.scte35sdk.interfaces;

/**
 * Shows and closes the midroll layer when the manifest parser finds a break and its end.
 */
public interface IUI {
    void needCloseMidrolls();

    /**
     * Milliseconds, while IAllowMidrolls keeps the midroll duration in seconds.
     */
    void needShowMidrolls(long durationMil);
}
