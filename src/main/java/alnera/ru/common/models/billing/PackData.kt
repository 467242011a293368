/*
 * Holds one billing pack's text, price, promo, content and purchase data; packFullDescription and
 * promoDays are var, so they can change after construction.
 */
package alnera.ru.common.models.billing

/**
 * Data class equality compares every field, so changing either var field also changes equals and
 * hashCode.
 */
data class PackData(
    val packId: Long,
    val identifier: String,
    val packName: String,
    val description: String,
    val duration: String,
    var packFullDescription: String,
    val image: String,
    val price: String,
    val packType: PackType,
    val adult: Boolean,
    val isPaid: Boolean = false,
    val channelsId: List<Long>,
    val vodServices: List<Int>,
    val vodContentCount: Int,
    var promoDays: Int,
    val promoButtonText: String,
    val promoAvailable: Boolean,
    val promoPrice: String?,
    val promoDescription: String,
    val purchaseData: PurchaseData?,
    val advantages: List<PackAdvantagesData>,
    val shortPromoText: String,
    val textUnderButton: String
)
