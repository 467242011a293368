/*
 * Builds a TLS socket factory whose trust managers come from the platform's default trust store,
 * and exposes both so an HTTP client can be given the pair. Any failure while building leaves a
 * null factory and an empty trust manager array instead of throwing, so callers must check for
 * null.
 */
package nsk.ads.sdk.library.configurator.net.download.base;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS socket factory and trust managers of the platform's default trust store, for
 * Client.Builder.useSslSocketFactory. Shared by nsk and dat.
 */
public class SSLFactory {
    private SSLSocketFactory sslSocketFactory;
    private TrustManager[] trustManagers;

    public SSLFactory() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            trustManagers = factory.getTrustManagers();
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustManagers, null);
            sslSocketFactory = context.getSocketFactory();
        } catch (Exception e) {
            sslSocketFactory = null;
            trustManagers = new TrustManager[0];
        }
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public TrustManager[] getTrustManagers() {
        return trustManagers;
    }
}
