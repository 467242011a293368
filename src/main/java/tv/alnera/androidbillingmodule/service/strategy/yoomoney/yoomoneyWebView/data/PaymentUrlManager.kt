package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data

import android.content.Context

private const val PREFS = "payment_url_manager"
private const val PAYMENT_URL_KEY = "payment_url"

/**
 * Keeps the address of the payment page (with {confirmation_token}, {pack_name} and {deep_link}
 * placeholders) that the config delivers, for the payment web view.
 */
class PaymentUrlManager private constructor(private val context: Context) {

    /**
     * A null url removes the key, so getPaymentUrl then returns an empty string. apply writes to
     * disk in the background.
     */
    fun savePaymentUrl(url: String?) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(PAYMENT_URL_KEY, url).apply()
    }

    companion object {
        /**
         * Volatile together with the second null check in getInstance keeps two threads from each
         * creating an instance.
         */
        @Volatile
        private var instance: PaymentUrlManager? = null

        @JvmStatic
        fun getInstance(context: Context): PaymentUrlManager =
            instance ?: synchronized(this) {
                // Keeps the application context, so the singleton never holds on to an Activity.
                instance ?: PaymentUrlManager(context.applicationContext).also { instance = it }
            }

        /** An empty string when no address was saved. */
        @JvmStatic
        fun getPaymentUrl(context: Context): String =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PAYMENT_URL_KEY, null) ?: ""
    }
}
