package alnera.ru.ctv.Billing

import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import android.widget.TextView
import org.junit.Assert.assertTrue

// The steps the purchase tests share from the app's start to the screen each one is about.

/** Phone: the subscription screen opened, until its pack offer shows. */
internal fun ShellRun.openPackOffer() {
    // Lets the app's start settle before the subscription screen opens.
    idle(5_000)
    activity.openPurchase()
    assertTrue("the pack offer", until { activity.findViewById<TextView>(R.id.buttonBuy)?.text?.startsWith("Premium:") == true })
    // A short idle after the offer appears, before the caller acts on the screen.
    idle(600)
}

/** TV: the subscription screen → the offer → e-mail → the payment [method] chosen; [atOffer] and [atEmail] look at the offer and the e-mail form on the way. */
internal fun ShellRun.chooseTvPaymentMethod(method: String, atEmail: () -> Unit = {}, atOffer: () -> Unit = {}) {
    // Lets the app's start settle before the subscription screen opens.
    idle(5_000)
    activity.openPurchase()
    // The offer is found by its visible text, and the same text is then tapped.
    assertTrue("the TV offer", until { "299 for 30" in texts() })
    atOffer()
    assertTrue(tap("299 for 30"))
    assertTrue("the e-mail form", until { "Continue" in texts() })
    atEmail()
    enterText("user@example.com")
    idle(600)
    assertTrue(tap("Continue"))
    // The method list shows only after Continue, so the wait is for the requested method's text.
    assertTrue("the payment methods", until { method in texts() })
    assertTrue(tap(method))
}
