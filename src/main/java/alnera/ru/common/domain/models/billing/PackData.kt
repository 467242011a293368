/*
 * Holds one billing pack's catalogue, promo and purchase details as a single value; only
 * packFullDescription and promoDays are var, so they alone can be reassigned after construction.
 */
package alnera.ru.common.domain.models.billing

/**
 * Data class equality, hashCode and copy cover every constructor property, including the lists
 * channelsId, vodServices, advantages and packCascade; isPaid defaults to false when omitted, and
 * pageImage, promoPrice and purchaseData may be null.
 */
data class PackData(
    val packId: Long,
    val identifier: String,
    val packName: String,
    val description: String,
    val duration: String,
    var packFullDescription: String,
    val image: String,
    val pageImage: String?,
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
    val textUnderButton: String,
    val targetAction: String,
    val targetActionTokenAdjust: String,
    val packCascade: List<Long>,
    val hidden: Boolean,
)
