package alnera.ru.ctv.Billing

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import alnera.ru.ctv.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.ui.YooMoneyWebViewFragment

/**
 * J34 (phone): buy on the subscription screen, e-mail entered, next: an order for the pack is
 * made (it stays unpaid) and the YooKassa checkout page opens in the web view with the order's
 * confirmation token, the pack and the app's return link filled into the config's payment URL.
 */
@RunWith(RobolectricTestRunner::class)
class YooKassaCheckoutTest {

    @Test
    fun checkoutOpensThePaymentPageOfTheOrder() {
        val backend = BackendStandIn.start(0).setAsBackend()
        try {
            val activity = PayHost.start()
            activity.openPurchase()
            PayHost.idleUntil("the pack offer") { activity.findViewById<TextView>(R.id.buttonBuy)?.text?.startsWith("Premium:") == true }
            PayHost.idle(600)
            activity.findViewById<View>(R.id.buttonBuy).performClick()
            PayHost.idleUntil("the e-mail form") { activity.findViewById<TextView>(R.id.textViewTitle)?.text?.startsWith("Premium:") == true }
            activity.findViewById<EditText>(R.id.editTextInputEmail).setText("user@example.com")
            PayHost.idle(600)
            activity.findViewById<View>(R.id.imageViewNext).performClick()

            val checkout = { activity.supportFragmentManager.fragments.filterIsInstance<YooMoneyWebViewFragment>().firstOrNull() }
            PayHost.idleUntil("the checkout page") { checkout()?.view != null }
            val order = backend.recorded("v4/payment").single()
            assertEquals("premium.month", order.form["identifier"])
            assertEquals("user@example.com", order.form["email"])
            val page = shadowOf(checkout()!!.view as WebView).lastLoadedUrl
            assertEquals(backend.baseUrl() + "pay/?token=ct-ord-1001&pack=Premium&return=lhd://lime.billing.redirect", page)
        } finally {
            backend.stop()
        }
    }
}
