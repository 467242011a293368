package tv.alnera.scte35sdk.common.exceptions;

/**
 * Thrown when the manifest parser needs ad blocks before an IDataInterface was set.
 */
public class IDataInterfaceNull extends Exception {
    /**
     * This is a checked exception, so callers of the parser must handle the missing interface.
     */
    public IDataInterfaceNull() {
        super("IDataInterface is not set");
    }
}
