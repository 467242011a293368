/*
 * Drives the phone checkout end to end through ShellRun: it opens the pack offer, taps buy, fills
 * the e-mail form and taps next, then checks both sides of the result. The backend's recorded
 * order request shows what was sent, and the Robolectric shadow of the checkout fragment's WebView
 * shows which page was loaded; run.until polls for both because they happen asynchronously after
 * the clicks.
 */
package alnera.ru.ctv.Billing

import alnera.ru.ctv.ShellRun
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import alnera.ru.ctv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.ui.YooMoneyWebViewFragment

/**
 * On a phone: buy on the subscription screen, e-mail entered, next: an order for the pack is
 * made (it stays unpaid) and the YooKassa checkout page opens in the web view with the order's
 * confirmation token, the pack and the app's return link filled into the config's payment URL.
 */
@RunWith(RobolectricTestRunner::class)
class YooKassaCheckoutTest {

    @Test
    fun checkoutOpensThePaymentPageOfTheOrder() = ShellRun().use { run ->
        run.openPackOffer()
        val activity = run.activity
        activity.findViewById<View>(R.id.buttonBuy).performClick()
        // The form is recognised by its title prefix and polled, since the buy click swaps screens
        // asynchronously.
        assertTrue("the e-mail form", run.until { activity.findViewById<TextView>(R.id.textViewTitle)?.text?.startsWith("Premium:") == true })
        assertEquals("Enter your email", activity.findViewById<TextView>(R.id.textViewDescription).text.toString())
        assertTrue("back in the toolbar", (activity.findViewById<View>(R.id.buttonBack).parent as View).id == R.id.toolbar)
        activity.findViewById<EditText>(R.id.editTextInputEmail).setText("user@example.com")
        // Idles 600 ms so any delayed handling of the typed text runs before next is tapped.
        run.idle(600)
        activity.findViewById<View>(R.id.imageViewNext).performClick()

        // A lambda rather than a value: the fragment appears only after the order is made, so it
        // is looked up again on every poll.
        val checkout = { activity.supportFragmentManager.fragments.filterIsInstance<YooMoneyWebViewFragment>().firstOrNull() }
        assertTrue("the checkout page", run.until { checkout()?.view != null })
        // single() also fails the test unless exactly one order request was recorded.
        val order = run.backend.recorded("v4/payment").single()
        assertEquals("premium.month", order.form["identifier"])
        assertEquals("user@example.com", order.form["email"])
        val page = shadowOf(checkout()!!.view as WebView).lastLoadedUrl
        // The expected URL starts from the backend's base URL, so the check holds whatever port
        // the backend runs on.
        assertEquals(run.backend.baseUrl() + "pay/?token=ct-ord-1001&pack=Premium&return=lhd://lime.billing.redirect", page)
    }
}
