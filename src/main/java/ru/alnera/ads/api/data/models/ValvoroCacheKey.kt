/*
 * Composite key whose generated equals and hashCode compare both integers.
 */
package ru.alnera.ads.api.data.models

data class ValvoroCacheKey(
    val channelId: Int,
    val channelTz: Int,
)
