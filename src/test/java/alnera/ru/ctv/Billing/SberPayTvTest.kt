package alnera.ru.ctv.Billing

import alnera.ru.ctv.TvModeShadow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn

/**
 * J36 (TV): subscription screen → buy → e-mail → SberPay. A number shorter than ten digits is
 * refused on the screen and nothing is sent; a full number sends the order with +7 and the
 * screen reports the request sent (the order stays unpaid).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television", shadows = [TvModeShadow::class])
class SberPayTvTest {

    @Test
    fun malformedNumberIsRefusedAndAFullOneSendsTheOrder() {
        val backend = BackendStandIn.start(0).setAsBackend()
        try {
            val activity = PayHost.start()
            activity.openPurchase()
            PayHost.idleUntil("the TV offer") { "299 for 30" in PayHost.composeTexts(activity) }
            PayHost.click(activity, "299 for 30")
            PayHost.idleUntil("the e-mail form") { "Continue" in PayHost.composeTexts(activity) }
            PayHost.enterText(activity, "user@example.com")
            PayHost.idle(600)
            PayHost.click(activity, "Continue")
            PayHost.idleUntil("the payment methods") { "SberPay" in PayHost.composeTexts(activity) }
            PayHost.click(activity, "SberPay")
            PayHost.idleUntil("the keypad") { "Send" in PayHost.composeTexts(activity) }

            "912".forEach { PayHost.click(activity, it.toString()); PayHost.idle(100) }
            PayHost.click(activity, "Send")
            PayHost.idleUntil("the refusal") { "Invalid phone number" in PayHost.composeTexts(activity) }
            assertTrue(backend.recorded("v4/payment").isEmpty())

            "3456789".forEach { PayHost.click(activity, it.toString()); PayHost.idle(100) }
            PayHost.click(activity, "Send")
            PayHost.idleUntil("the request sent") { "The payment request has been sent" in PayHost.composeTexts(activity) }
            val order = backend.recorded("v4/payment").single()
            assertEquals("79123456789", order.form["phone"])
            assertEquals("sberbank", order.form["payment_type"])
        } finally {
            backend.stop()
        }
    }
}
