/*
 * Wraps one configured OkHttpClient: Client.Builder collects TLS and timeout settings in a single
 * OkHttpClient.Builder, and build() turns them into the client that Client then exposes.
 */
package dat.sdk.library.configurator.net.download.base;

import dat.sdk.library.libsettings.net.NetworkTimeouts;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class Client {
    private final OkHttpClient okHttpClient;

    /**
     * Takes the client that build() stored in the builder, so a builder whose build() has not run
     * yields a null client here.
     */
    public Client(Builder builder) {
        okHttpClient = builder.okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static class Builder {
        private OkHttpClient okHttpClient;
        private final OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

        public Builder useSslSocketFactory(SSLSocketFactory socketFactory, TrustManager[] trustManagers) {
            // Only the first trust manager is used, so the array must be non-empty and its first
            // entry must be an X509TrustManager, or this throws.
            okHttpBuilder.sslSocketFactory(socketFactory, (X509TrustManager) trustManagers[0]);
            return this;
        }

        public Builder setNetworkTimeouts(NetworkTimeouts timeouts) {
            okHttpBuilder
                    .connectTimeout(timeouts.getConnectTimeout(), timeouts.getTimeUnitConnect())
                    .writeTimeout(timeouts.getWriteTimeout(), timeouts.getTimeUnitWrite())
                    .readTimeout(timeouts.getReadTimeout(), timeouts.getTimeUnitRead());
            return this;
        }

        public Client build() {
            // This must be assigned before the Client constructor reads it.
            okHttpClient = okHttpBuilder.build();
            return new Client(this);
        }
    }
}
