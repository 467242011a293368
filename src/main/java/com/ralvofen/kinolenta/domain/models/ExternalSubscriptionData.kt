package com.ralvofen.kinolenta.domain.models

/**
 * A subscription bought outside the VOD section (a pack of the host app) that opens its titles;
 * [name] is the pack's display name.
 */
data class ExternalSubscriptionData(
    val name: String,
)
