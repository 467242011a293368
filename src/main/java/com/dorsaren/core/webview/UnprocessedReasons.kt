/*
 * Fixed message texts for requests that could not be processed: WebView not started, config not
 * yet received, SDK already released, or neither acceptor taking the request.
 */
package com.dorsaren.core.webview

internal object UnprocessedReasons {

    const val WEBVIEW_IS_NOT_STARTED = "WebView is not started."
    const val WEBVIEW_CONFIG_IS_NOT_RECEIVED = "WebView started but config is not received."
    const val SDK_RELEASED = "TeleportSDK already released. Cannot use TeleportSDK after TeleportApi.release() called."
    const val ACCEPTORS_NOT_ACCEPT = "\"SegmentAcceptor\" or \"ManifestAcceptor\" not accept this request."

}
