/*
 * RecyclerView adapter that shows one purchase button per subscription offer key. Each bound row
 * maps its key to the store SKU of the chosen payment service, looks that SKU up in skuDetailsMap
 * for its price, and labels the button with price and duration. A click passes the store SKU to
 * the listener set through setOnPurchaseInterface. The theme flag picks the light or night row
 * layout, and the RTL flag reverses the key order.
 */
package alnera.ru.ctv.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import alnera.ru.ctv.Billing.SkuHashData
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.PurchaseItemBinding
import alnera.ru.ctv.databinding.PurchaseItemNightBinding
import tv.alnera.androidbillingmodule.service.EnumPaymentService
import tv.alnera.androidbillingmodule.service.SkuDetailData

/**
 * The store offers of the subscription screen, one button each: the keys (1, 3 and 6 months)
 * are turned into the SKU ids of the payment service; a click hands that SKU on.
 */
class PurchaseAdapter(
    private val context: Context,
    private val skuDetailsMap: Map<String, SkuDetailData>,
    private val isLightTheme: Boolean,
    listSkuKey: List<String>,
    private val paymentService: EnumPaymentService,
    isRtl: Boolean,
) : RecyclerView.Adapter<PurchaseAdapter.PurchaseViewHolder>() {

    /**
     * Callback that receives the store SKU of the clicked button, not the offer key.
     */
    fun interface OnPurchaseInterface {
        fun onPurchase(sku: String)
    }

    /**
     * Computed once at construction; for right-to-left layouts the order is reversed, so keys
     * [oneMonth, threeMounts, sixMounts] show as [sixMounts, threeMounts, oneMonth].
     */
    private val skuKeys = if (isRtl) listSkuKey.reversed() else listSkuKey
    /**
     * Null until a listener is set; clicks before that are ignored.
     */
    private var onPurchaseInterface: OnPurchaseInterface? = null

    fun setOnPurchaseInterface(onPurchaseInterface: OnPurchaseInterface) {
        this.onPurchaseInterface = onPurchaseInterface
    }

    class PurchaseViewHolder(val purchaseButton: Button, root: android.view.View) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        /**
         * Both bindings are reduced to the same holder, so binding code does not depend on the
         * theme.
         */
        return if (isLightTheme) {
            PurchaseItemBinding.inflate(inflater, parent, false).let { PurchaseViewHolder(it.purchaseButton, it.root) }
        } else {
            PurchaseItemNightBinding.inflate(inflater, parent, false).let { PurchaseViewHolder(it.purchaseButton, it.root) }
        }
    }

    override fun getItemCount(): Int = skuKeys.size

    override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) {
        val key = skuKeys[position]
        // A key other than the three-month or six-month key falls back to the monthly SKU.
        val sku = storeSku(key)
        val details = skuDetailsMap[sku]
        // When the SKU has no details, the price part is empty, giving text such as " / 1 month"
        // on a disabled button.
        holder.purchaseButton.text = "${details?.price ?: ""} / ${durationLabel(key)}"
        // Offers whose SKU is missing from skuDetailsMap cannot be clicked.
        holder.purchaseButton.isEnabled = details != null
        // The listener is read at click time, so one set after binding still receives clicks.
        holder.purchaseButton.setOnClickListener { onPurchaseInterface?.onPurchase(sku) }
    }

    /**
     * Only EnumPaymentService.google selects the Google SKUs; any other service gets the Huawei
     * SKUs.
     */
    private fun storeSku(key: String): String {
        val google = paymentService == EnumPaymentService.google
        return when (key) {
            SkuHashData.Sku.threeMounts -> if (google) SkuHashData.google_three_month else SkuHashData.huawei_three_month
            SkuHashData.Sku.sixMounts -> if (google) SkuHashData.google_half_year else SkuHashData.huawei_half_year
            else -> if (google) SkuHashData.google_month else SkuHashData.huawei_month
        }
    }

    /**
     * Uses the same key fallback as storeSku, so label and SKU always describe the same offer.
     */
    private fun durationLabel(key: String): String = context.getString(
        when (key) {
            SkuHashData.Sku.threeMounts -> R.string.tv_subscription_duration_3_months
            SkuHashData.Sku.sixMounts -> R.string.tv_subscription_duration_6_months
            else -> R.string.tv_subscription_duration_1_month
        }
    )
}
