/*
 * Immutable row holding an id, a URL and a type identity string.
 */
package ru.alnera.ads.api.data.models.entities.teletarget

data class TeletargetBlockRow(
    val id: Long,
    val url: String,
    val typeIdentity: String
)
