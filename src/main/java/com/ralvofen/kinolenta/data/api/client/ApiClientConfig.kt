/*
 * Holds API client settings; locale is a function, so it is re-read on each call.
 */
package com.ralvofen.kinolenta.data.api.client

data class ApiClientConfig(
    val locale: () -> String,
    val deviceId: String,
    val appName: String,
)
