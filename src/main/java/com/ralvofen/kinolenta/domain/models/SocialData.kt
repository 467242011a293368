/*
 * Pairs an image string with a link string for one social entry.
 */
package com.ralvofen.kinolenta.domain.models

data class SocialData(
    val image: String,
    val link: String
)
