/*
 * Wraps an OkHttpClient set up through a nested builder: callers set an SSL socket factory and
 * timeouts on the Builder, then build() creates the OkHttpClient and hands it to a new Client,
 * whose getter exposes it for requests.
 */
package nsk.ads.sdk.library.configurator.net.download.base;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import nsk.ads.sdk.library.libsettings.net.NetworkTimeoutsSdk;

import okhttp3.OkHttpClient;

public class Client {

    private final OkHttpClient okHttpClient;

    /**
     * Reads the client that build() stored on the builder, so a builder whose build() never ran
     * leaves this field null.
     */
    public Client(Builder builder) {
        okHttpClient = builder.okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static class Builder {
        private final OkHttpClient.Builder okHttpBuilder;
        private OkHttpClient okHttpClient;

        public Builder() {
            okHttpBuilder = new OkHttpClient.Builder();
        }

        public Builder useSslSocketFactory(SSLSocketFactory sslSocketFactory, TrustManager[] trustManagers) {
            // Only the first trust manager is used; the array must be non-empty and start with an
            // X509TrustManager, or the cast throws ClassCastException.
            okHttpBuilder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            return this;
        }

        public Builder setNetworkTimeouts(NetworkTimeoutsSdk value) {
            okHttpBuilder.connectTimeout(value.getConnectTimeout(), value.getTimeUnitConnect())
                    .writeTimeout(value.getWriteTimeout(), value.getTimeUnitWrite())
                    .readTimeout(value.getReadTimeout(), value.getTimeUnitRead());

            return this;
        }

        public Client build() {
            // Settings changed after this call do not reach the built client; calling build()
            // again makes a new client from all settings so far.
            this.okHttpClient = okHttpBuilder.build();
            return new Client(this);
        }
    }
}
