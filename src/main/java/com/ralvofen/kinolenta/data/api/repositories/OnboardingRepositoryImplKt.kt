@file:JvmName("OnboardingRepositoryImplKt")

package com.ralvofen.kinolenta.data.api.repositories

import okhttp3.Request

/**
 * Shared by every file in this package, so all logs here carry the onboarding tag.
 */
internal const val TAG = "OnboardingRepository"

/** Renders the request as a curl command line for debug logging. */
internal fun Request.toCurl(): String {
    val method = this.method
    val url = this.url.toString()

    val headers = this.headers
        .joinToString(" ") { (key, value) ->
            "-H '$key: $value'"
        }

    // Header values go out verbatim, so any auth headers appear in the logged command.
    return "curl -X $method $headers '$url'"
}
