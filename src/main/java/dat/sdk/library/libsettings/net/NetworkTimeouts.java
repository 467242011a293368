/*
 * Holds connect, write and read timeouts, each as an integer count paired with its own TimeUnit,
 * built from explicit values or from a Bundle. All fields are final, so an instance never changes
 * after construction.
 */
package dat.sdk.library.libsettings.net;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

public class NetworkTimeouts {

    private static final String TIME_UNIT_CONNECT = "timeUnitConnect";
    private static final String TIME_UNIT_WRITE = "timeUnitWrite";
    private static final String TIME_UNIT_READ = "timeUnitRead";
    private static final String CONNECT_TIMEOUT = "connectTimeout";
    private static final String WRITE_TIMEOUT = "writeTimeout";
    private static final String READ_TIMEOUT = "readTimeout";

    private final TimeUnit timeUnitConnect;
    private final TimeUnit timeUnitWrite;
    private final TimeUnit timeUnitRead;

    /**
     * Each count is read in the unit of the matching field above: connectTimeout 10 with
     * timeUnitConnect SECONDS means ten seconds.
     */
    private final int connectTimeout;
    private final int writeTimeout;
    private final int readTimeout;

    public NetworkTimeouts(TimeUnit timeUnitConnect, TimeUnit timeUnitWrite, TimeUnit timeUnitRead, int connectTimeout, int writeTimeout, int readTimeout) {
        this.timeUnitConnect = timeUnitConnect;
        this.timeUnitWrite = timeUnitWrite;
        this.timeUnitRead = timeUnitRead;
        this.connectTimeout = connectTimeout;
        this.writeTimeout = writeTimeout;
        this.readTimeout = readTimeout;
    }

    public NetworkTimeouts(Bundle bundle) {
        // Each unit is stored as an enum constant name such as "MILLISECONDS"; a missing key makes
        // getString return null and valueOf throw NullPointerException, and any other name throws
        // IllegalArgumentException, so construction fails rather than falling back to a default.
        this.timeUnitConnect = TimeUnit.valueOf(bundle.getString(TIME_UNIT_CONNECT));
        this.timeUnitWrite = TimeUnit.valueOf(bundle.getString(TIME_UNIT_WRITE));
        this.timeUnitRead = TimeUnit.valueOf(bundle.getString(TIME_UNIT_READ));
        // Missing count keys default to 0 instead of throwing.
        this.connectTimeout = bundle.getInt(CONNECT_TIMEOUT);
        this.writeTimeout = bundle.getInt(WRITE_TIMEOUT);
        this.readTimeout = bundle.getInt(READ_TIMEOUT);
    }

    public TimeUnit getTimeUnitConnect() {
        return timeUnitConnect;
    }

    public TimeUnit getTimeUnitWrite() {
        return timeUnitWrite;
    }

    public TimeUnit getTimeUnitRead() {
        return timeUnitRead;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
