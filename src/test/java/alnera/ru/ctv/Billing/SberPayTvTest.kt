/*
 * On the TV layout, the test goes through to the SberPay keypad, then enters a number in two steps
 * and taps Send after each step. After the first step no payment request may be recorded. After
 * the second, exactly one request must be recorded, with the full number and the payment type.
 */
package alnera.ru.ctv.Billing

import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import android.view.View
import alnera.ru.ctv.TvModeShadow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * On a TV: subscription screen → buy → e-mail → SberPay. A number shorter than ten digits is
 * refused on the screen and nothing is sent; a full number sends the order with +7 and the
 * screen reports the request sent (the order stays unpaid).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television", shadows = [TvModeShadow::class])
class SberPayTvTest {

    @Test
    fun malformedNumberIsRefusedAndAFullOneSendsTheOrder() = ShellRun().use { run ->
        run.chooseTvPaymentMethod("SberPay", atEmail = {
            val tv = run.activity.findViewById<View>(R.id.composeViewTv)
            assertTrue("the TV e-mail form alone", tv.isShown && tv.height == run.activity.findViewById<View>(R.id.mainRoot).height)
            assertFalse(run.activity.findViewById<View>(R.id.buttonBack).isShown)
        })
        // The keypad is up once its Send key appears among the screen texts.
        assertTrue("the keypad", run.until { "Send" in run.texts() })

        "912".forEach { assertTrue(run.tap(it.toString())); run.idle(100) }
        // Only three digits have been entered, so this Send must be refused.
        assertTrue(run.tap("Send"))
        assertTrue("the refusal", run.until { "Invalid phone number" in run.texts() })
        // No payment request reached the backend for the short number.
        assertTrue(run.backend.recorded("v4/payment").isEmpty())

        "3456789".forEach { assertTrue(run.tap(it.toString())); run.idle(100) }
        // The seven further digits make ten in all: 9123456789.
        assertTrue(run.tap("Send"))
        assertTrue("the request sent", run.until { "The payment request has been sent" in run.texts() })
        // single requires exactly one payment request, so the refused attempt sent nothing.
        val order = run.backend.recorded("v4/payment").single()
        // The ten entered digits get the country code 7 in front: 9123456789 becomes 79123456789.
        assertEquals("79123456789", order.form["phone"])
        assertEquals("sberbank", order.form["payment_type"])
    }
}
