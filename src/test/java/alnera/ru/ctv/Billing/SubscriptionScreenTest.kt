/*
 * Waits for start-up, opens the subscription screen and reads the offer, description and container
 * visibility. It then checks the layout of the buttons and the screen texts. Last, it taps the
 * privacy policy and checks the URL loaded by the WebView in the dialog that opens.
 */
package alnera.ru.ctv.Billing

import alnera.ru.ctv.ShellRun
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import alnera.ru.ctv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * On a phone: the subscription screen offers the config's pack on sale with its price and
 * period, shows the unpaid state (buy, not "current subscription") and opens the config's privacy
 * policy. The TV screen (SubscriptionTvScreen) is passed through by SbpQrTvTest and SberPayTvTest.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionScreenTest {

    @Test
    fun listsThePackOnSaleUnpaidWithItsLegalLinks() = ShellRun().use { run ->
        run.idle(5_000)
        val activity = run.activity
        activity.openPurchase()
        // The lambda looks the button up again on each call, because the screen's views do not
        // exist until the fragment is shown.
        val buy = { activity.findViewById<TextView>(R.id.buttonBuy) }
        // The buy text combines the pack name, the price and the period.
        assertTrue("the pack offer", run.until { buy()?.text?.toString() == "Premium: 299 for 30 days" })
        assertEquals("Кино без рекламы", activity.findViewById<TextView>(R.id.textViewDescription).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.buyContainer).visibility)
        // An unpaid user gets buyContainer; subscriptionContainer is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.subscriptionContainer).visibility)
        // A short idle lets layout run, so the buttons have real heights for the next check.
        run.idle(300)
        assertTrue("buy shown with a height", buy().isShown && buy().height > 0)
        // Buy and transfer must both be direct children of buyContainer.
        assertTrue("buy and transfer in buyContainer", listOf(R.id.buttonBuy, R.id.buttonTransfer).all { (activity.findViewById<View>(it).parent as View).id == R.id.buyContainer })
        // Neither cancel button may be shown while the pack is unpaid.
        assertFalse("no cancel for an unpaid user", activity.findViewById<View>(R.id.buttonCancel).isShown || activity.findViewById<View>(R.id.buttonCancelled).isShown)
        assertTrue(run.texts().containsAll(listOf("Disable ads", "HD quality", "Terms of use")))

        activity.findViewById<View>(R.id.textViewPrivacyPolicy).performClick()
        // The policy opens in a dialog holding a WebView; it is polled until that dialog is
        // showing.
        assertTrue("the policy page", run.until { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<WebView>(R.id.webview) != null } })
        val page = ShadowDialog.getShownDialogs().first { it.findViewById<WebView>(R.id.webview) != null }.findViewById<WebView>(R.id.webview)
        // The policy URL must start with the backend base URL followed by docs/. The URL is the
        // failure message.
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.startsWith(run.backend.baseUrl() + "docs/"))
    }
}
