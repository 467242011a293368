/*
 * Holds connect, write and read timeouts, each paired with its own TimeUnit, in final fields set
 * once by a constructor. Values come either straight from arguments or from a Bundle under the key
 * constants below, and the getters only return them.
 */
package nsk.ads.sdk.library.libsettings.net;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

public class NetworkTimeoutsSdk {

    /**
     * Bundle keys used by the Bundle constructor; the unit entries hold TimeUnit enum names and
     * the timeout entries hold ints.
     */
    private static final String TIME_UNIT_CONNECT = "timeUnitConnect";
    private static final String TIME_UNIT_WRITE = "timeUnitWrite";
    private static final String TIME_UNIT_READ = "timeUnitRead";
    private static final String CONNECT_TIMEOUT = "connectTimeout";
    private static final String WRITE_TIMEOUT = "writeTimeout";
    private static final String READ_TIMEOUT = "readTimeout";

    private final TimeUnit timeUnitConnect,
            timeUnitWrite,
            timeUnitRead;

    /**
     * Each amount is a count in its paired unit, e.g. connectTimeout 30 with timeUnitConnect
     * SECONDS means 30 seconds.
     */
    private final int connectTimeout,
            writeTimeout,
            readTimeout;

    /**
     * No range checks: zero, negative values and null units are stored as given.
     */
    public NetworkTimeoutsSdk(TimeUnit timeUnitConnect,
                              TimeUnit timeUnitWrite,
                              TimeUnit timeUnitRead,
                              int connectTimeout,
                              int writeTimeout,
                              int readTimeout) {
        this.timeUnitConnect = timeUnitConnect;
        this.timeUnitWrite = timeUnitWrite;
        this.timeUnitRead = timeUnitRead;
        this.connectTimeout = connectTimeout;
        this.writeTimeout = writeTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * A missing unit key makes getString return null and TimeUnit.valueOf throw
     * NullPointerException, and an unknown name throws IllegalArgumentException; a missing timeout
     * key reads as 0 through getInt.
     */
    public NetworkTimeoutsSdk(Bundle bundle) {
        this.timeUnitConnect = TimeUnit.valueOf(bundle.getString(TIME_UNIT_CONNECT));
        this.timeUnitWrite = TimeUnit.valueOf(bundle.getString(TIME_UNIT_WRITE));
        this.timeUnitRead = TimeUnit.valueOf(bundle.getString(TIME_UNIT_READ));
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
