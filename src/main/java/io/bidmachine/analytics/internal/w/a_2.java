/*
 * Turns the file a subclass picks for a rule into a change marker made of its modification time
 * and size.
 */
package io.bidmachine.analytics.internal.w;

import io.bidmachine.analytics.ReaderConfig;

import java.io.File;
import java.io.FileNotFoundException;

import kotlin.coroutines.Continuation;

public abstract class a_2 extends io.bidmachine.analytics.internal.r.a_2 {

    @Override
    public Object a(ReaderConfig.Rule rule,
                    Continuation continuation) {
        File file = a(rule);
        if (!file.exists()) {
            throw sneakyThrow(new FileNotFoundException());
        }
        // E.g. lastModified 1700000000000 and length 512 give "1700000000000_512"; the marker
        // changes when either value changes, and a missing file throws FileNotFoundException
        // instead.
        return file.lastModified() + "_" + file.length();
    }

    public abstract File a(ReaderConfig.Rule rule);

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
