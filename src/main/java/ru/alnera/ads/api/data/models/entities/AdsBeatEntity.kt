/*
 * Immutable record whose delay and delayOld are kept as strings, not numbers.
 */
package ru.alnera.ads.api.data.models.entities

data class AdsBeatEntity(
    val id: Long,
    val enabled: Boolean,
    val link: String,
    val linkSound: String,
    val delay: String,
    val delayOld: String,
    val text: String
)
