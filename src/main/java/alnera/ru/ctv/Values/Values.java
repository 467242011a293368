package alnera.ru.ctv.Values;

import java.util.Arrays;
import java.util.List;

/**
 * Fixed values of the app. LIME_BOX_NAME_LIST: the decoded device names of the set-top boxes
 * sold with the service (the same list the common module's device check uses); such a box is
 * treated as a TV even when it does not report the television UI mode.
 */
public class Values {
    /**
     * Arrays.asList gives a fixed-size list: add or remove throws UnsupportedOperationException,
     * though set works.
     */
    public static final List<String> LIME_BOX_NAME_LIST = Arrays.asList(
            "LimeZ2PLUS",
            "LimeMXQpro",
            "MBOX",
            "Google+Лаймx96s400",
            "Google+Лаймx96qmax"
    );
}
