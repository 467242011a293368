package tv.alnera.androidbillingmodule.service

/** A product as a store describes it: its sku, title and price. */
data class SkuDetailData(
    val sku: String,
    val title: String,
    val price: String,
)
