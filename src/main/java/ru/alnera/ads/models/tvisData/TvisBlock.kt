/*
 * Immutable value of a Tvis block: id, URL and product, compared by value.
 */
package ru.alnera.ads.models.tvisData

public data class TvisBlock(
    public val tvisId: Long,
    public val tvisUrl: String,
    public val product: String
)
