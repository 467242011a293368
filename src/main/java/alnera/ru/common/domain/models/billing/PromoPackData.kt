/*
 * Describes a pack; only price is var, so it can be reassigned.
 */
package alnera.ru.common.domain.models.billing

data class PromoPackData(
    val packId: Long,
    val packName: String,
    val image: String,
    val identifier: String,
    var price: String,
    val duration: String
)
