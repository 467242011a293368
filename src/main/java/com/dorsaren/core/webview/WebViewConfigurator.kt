package com.dorsaren.core.webview

import android.annotation.SuppressLint
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorsaren.core.server.SSLProvider
import com.dorsaren.core.utils.Env
import javax.net.ssl.X509TrustManager

/**
 * Prepares the SDK's WebView: JavaScript on, the bridge exposed to the page script, and the local
 * WebSocket server's certificate (from [SSLProvider]) accepted while any other TLS error is not.
 */
internal class WebViewConfigurator(
    private val bridge: JavaScriptBridge,
    private val webView: WebView,
    private val sslProvider: SSLProvider,
) {

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun configure() {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(bridge, JS_INTERFACE_NAME)
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError) {
                if (isTrustedBySdk(error)) handler.proceed() else handler.cancel()
            }
        }
    }

    private fun isTrustedBySdk(error: SslError): Boolean {
        // The X509 certificate of an SslError is readable from API 29 on.
        if (!Env.hasApi29()) return false
        val certificate = error.certificate.x509Certificate ?: return false
        val trustManagers = sslProvider.trustManagerFactory?.trustManagers ?: return false
        return trustManagers.filterIsInstance<X509TrustManager>().any { trustManager ->
            try {
                trustManager.checkServerTrusted(arrayOf(certificate), certificate.publicKey.algorithm)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    private companion object {
        /**
         * The page script's androidBridgeSend/androidBridgeResolve call into this object.
         */
        const val JS_INTERFACE_NAME = "androidBridge"
    }
}
