package tv.alnera.scte35sdk.values;

/**
 * Names in the SDK's preferences: the file, and the key prefixes (followed by the channel id) of
 * the last midroll start and of the moment the viewer's midroll exit ends.
 */
public class PrefConst {
    public static final String MIDROLL_SETTINGS = "scte35_midroll_settings";
    public static final String TIME_MIDROLL = "time_midroll_";
    /**
     * Starts with TIME_MIDROLL, so a search by that prefix also finds these keys, e.g.
     * time_midroll_exit_user_42.
     */
    public static final String TIME_MIDROLL_EXIT_USER = "time_midroll_exit_user_";
}
