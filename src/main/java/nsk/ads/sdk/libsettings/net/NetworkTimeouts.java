/*
 * Packs connect, write and read timeouts, each an int with its own TimeUnit, into a Bundle through
 * a builder. Unset values default to 10 seconds. Units are stored by enum name, such as "SECONDS",
 * so a reader can restore them with TimeUnit.valueOf.
 */
package nsk.ads.sdk.libsettings.net;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

public class NetworkTimeouts {

    private static final String TIME_UNIT_CONNECT = "timeUnitConnect";
    private static final String TIME_UNIT_WRITE = "timeUnitWrite";
    private static final String TIME_UNIT_READ = "timeUnitRead";
    private static final String CONNECT_TIMEOUT = "connectTimeout";
    private static final String WRITE_TIMEOUT = "writeTimeout";
    private static final String READ_TIMEOUT = "readTimeout";

    private final Bundle networkTimeouts;

    public Bundle getNetworkTimeoutsBundle(){
        return networkTimeouts;
    }

    public static class Builder{

        private TimeUnit timeUnitConnect = TimeUnit.SECONDS;
        private TimeUnit timeUnitWrite = TimeUnit.SECONDS;
        private TimeUnit timeUnitRead = TimeUnit.SECONDS;
        /**
         * Values are not checked, so zero or negative timeouts pass into the Bundle unchanged.
         */
        private int connectTimeout = 10;
        private int writeTimeout = 10;
        private int readTimeout = 10;

        public Builder(){
        }

        /**
         * Timeout and unit are set together; a null unit is accepted here but makes build throw a
         * NullPointerException when name() is called.
         */
        public Builder setConnectTimeout(int timeout, TimeUnit unit){
            connectTimeout = timeout;
            timeUnitConnect = unit;
            return this;
        }

        public Builder setWriteTimeout(int timeout, TimeUnit unit){
            writeTimeout = timeout;
            timeUnitWrite = unit;
            return this;
        }

        public Builder setReadTimeOut(int timeout, TimeUnit unit){
            readTimeout = timeout;
            timeUnitRead = unit;
            return this;
        }

        public NetworkTimeouts build(){
            return new NetworkTimeouts(this);
        }
    }

    public NetworkTimeouts(Builder builder){
        networkTimeouts = new Bundle();
        // E.g. setReadTimeOut(500, MILLISECONDS) gives timeUnitRead "MILLISECONDS" and readTimeout
        // 500.
        networkTimeouts.putString(TIME_UNIT_CONNECT, builder.timeUnitConnect.name());
        networkTimeouts.putString(TIME_UNIT_WRITE, builder.timeUnitWrite.name());
        networkTimeouts.putString(TIME_UNIT_READ, builder.timeUnitRead.name());
        networkTimeouts.putInt(CONNECT_TIMEOUT, builder.connectTimeout);
        networkTimeouts.putInt(WRITE_TIMEOUT, builder.writeTimeout);
        networkTimeouts.putInt(READ_TIMEOUT, builder.readTimeout);
    }
}
