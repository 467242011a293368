/*
 * Builds a TLS SSLContext from a BKS keystore loaded from the certificate.bks asset. The context,
 * the trust manager factory, the key manager factory and the keystore are each created on first
 * read and then cached; reading the context pulls both factories, and each factory pulls the
 * keystore. All four getters are synchronized on the same instance, so these nested reads re-enter
 * one lock and each object is built by only one thread. Every creation step logs and returns null
 * on failure, and because null is not cached, the next read tries again.
 */
package com.dorsaren.core.server

import com.dorsaren.core.utils.Env
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import java.io.InputStream
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * Used both to open the keystore file and to unlock the private keys inside it.
 */
private const val KEYSTORE_PASSWORD = "12345678"

internal class SSLProvider(
    private val env: Env
) {

    var context: SSLContext? = null
        @Synchronized get() {
            var value = field
            if (value == null) {
                value = createSSLContext()
                field = value
            }
            return value
        }
        /**
         * Only the getter assigns the field, so callers cannot replace or reset the cached
         * context.
         */
        private set

    var trustManagerFactory: TrustManagerFactory? = null
        @Synchronized get() {
            var value = field
            if (value == null) {
                value = createTrustManagerFactory()
                field = value
            }
            return value
        }
        private set

    private var keyManagerFactory: KeyManagerFactory? = null
        @Synchronized get() {
            var value = field
            if (value == null) {
                value = createKeyManagerFactory()
                field = value
            }
            return value
        }

    private var keystore: KeyStore? = null
        @Synchronized get() {
            var value = field
            if (value == null) {
                value = createKeyStore()
                field = value
            }
            return value
        }

    private fun createSSLContext(): SSLContext? {
        return try {
            // Returning here leaves the context null, so it is rebuilt on a later read.
            val tf = trustManagerFactory ?: return null
            val kf = keyManagerFactory ?: return null

            val context = SSLContext.getInstance("TLS")
            // A null SecureRandom lets the provider pick its default source of randomness.
            context.init(kf.keyManagers, tf.trustManagers, null)

            context
        } catch (e: Exception) {
            Log.e("createSSLContext error: " + e.detailedMessage())
            null
        }
    }

    private fun createTrustManagerFactory(): TrustManagerFactory? {
        return try {
            val keyStore = keystore
            // Используем X509 для TrustManagerFactory
            val tmf = TrustManagerFactory.getInstance("X509")
            tmf.init(keyStore)
            tmf
        } catch (e: Exception) {
            Log.e("Error create TrustManagerFactory: " + e.detailedMessage())
            null
        }
    }

    private fun createKeyManagerFactory(): KeyManagerFactory? {
        return try {
            val keyStore = keystore
            val kmf = KeyManagerFactory.getInstance("X509")
            kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray())
            kmf
        } catch (e: Exception) {
            Log.e("Error create KeyManagerFactory: " + e.detailedMessage())
            null
        }
    }

    private fun createKeyStore(): KeyStore? {
        var inputStream: InputStream? = null
        return try {
            // Closed in the finally block whether loading succeeds or throws.
            inputStream = env.openAsset("certificate.bks")
            val keyStore = KeyStore.getInstance("BKS")
            keyStore.load(inputStream, KEYSTORE_PASSWORD.toCharArray())

            keyStore
        } catch (e: Exception) {
            Log.e("Error create TrustManagerFactory: " + e.detailedMessage())
            null
        } finally {
            inputStream?.close()
        }
    }
}
