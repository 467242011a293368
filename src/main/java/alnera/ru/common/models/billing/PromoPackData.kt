/*
 * Describes a pack by id, name, image and identifier, with only its String price mutable.
 */
package alnera.ru.common.models.billing

data class PromoPackData(
    val packId: Long,
    val packName: String,
    val image: String,
    val identifier: String,
    var price: String
)
