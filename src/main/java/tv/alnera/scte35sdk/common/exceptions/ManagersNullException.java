package tv.alnera.scte35sdk.common.exceptions;

/**
 * Thrown when the manifest is handed over before the managers that work on it were created.
 */
public class ManagersNullException extends Exception {
    /**
     * A checked exception, so every caller that hands over a manifest has to handle the case of
     * managers not yet created.
     */
    public ManagersNullException() {
        super("Managers are not initialised");
    }
}
