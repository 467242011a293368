/*
 * Holds one pack's display text, pricing, content ids, promo settings and nullable purchase data
 * as a single value object.
 */
package alnera.ru.common.models.billing

/**
 * Generated equals and hashCode cover the var fields packFullDescription and promoDays, so
 * changing them alters equality; callers may omit isPaid, which defaults to false.
 */
data class PackModel(
    val packId: Long,
    val identifier: String,
    val packName: String,
    val description: String,
    var packFullDescription: String,
    val image: String,
    val price: String,
    val packType: PackType,
    val adult: Boolean,
    val isPaid: Boolean = false,
    val channelsId: List<Long>,
    val vodServices: List<Int>,
    var promoDays: Int,
    val promoButtonText: String,
    val promoAvailable: Boolean,
    val purchaseData: PurchaseData?,
    val advantages: List<PackAdvantagesModel>,
    val shortPromoText: String,
    val textUnderButton: String
)
