/*
 * The key defaults to 1, so callers may leave it out when constructing.
 */
package ru.alnera.ads.api.data.models.entities

data class AdsBeatGlobalEntity(
    val key: Int = 1,
    val enabled: Boolean,
    val link: String,
    val linkSound: String
)
