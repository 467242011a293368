/*
 * Describes an HTTP request by its target Uri, method and headers; only Post carries a request
 * body.
 */
package com.dorsaren.core

import android.net.Uri

data class TeleportRequest(
    val uri: Uri,
    val httpMethod: HttpMethod,
    val headers: Map<String, String>,
) : TeleportHttpRequest {

    sealed class HttpMethod {

        object Get : HttpMethod()
        object Head : HttpMethod()
        class Post(val body: ByteArray) : HttpMethod()

    }



}
