package tv.alnera.androidbillingmodule.service

/** A product as a store describes it: its sku, title, price and the price's currency code. */
data class SkuDetailData(
    val sku: String,
    val title: String,
    val price: String,
    val priceCurrencyCode: String = "",
)
