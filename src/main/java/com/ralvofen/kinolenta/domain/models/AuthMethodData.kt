/*
 * Pairs an AuthNetwork value with an image string; both are required.
 */
package com.ralvofen.kinolenta.domain.models

import com.ralvofen.kinolenta.domain.oauth.AuthNetwork

data class AuthMethodData(
    val network: AuthNetwork,
    val image: String
)
