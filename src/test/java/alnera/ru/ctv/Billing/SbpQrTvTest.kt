package alnera.ru.ctv.Billing

import alnera.ru.ctv.TvModeShadow
import alnera.ru.ctv.Billing.ui.tv.sbp.SbpQrTvFragment
import alnera.ru.ctv.Billing.ui.tv.sbp.SbpQrTvViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.backend.BackendStandIn

/**
 * J35 (TV): subscription screen → buy → e-mail → SBP. The QR drawn (zxing) carries the order's
 * payment link, the order's status is polled (it stays pending), the QR expires after its
 * lifetime and may be refreshed three times; then the refresh is refused. J33's TV screen is
 * passed on the way.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television", shadows = [TvModeShadow::class])
class SbpQrTvTest {

    @Test
    fun qrOfTheOrderIsPolledExpiresAndRefreshesAtMostThreeTimes() {
        val backend = BackendStandIn.start(0).setAsBackend()
        try {
            val activity = PayHost.start()
            activity.openPurchase()
            PayHost.idleUntil("the TV offer") { "299 for 30" in PayHost.composeTexts(activity) }
            assertTrue(PayHost.composeTexts(activity).containsAll(listOf("Premium", "Personal data processing policy", "Terms of use")))
            PayHost.click(activity, "299 for 30")
            PayHost.idleUntil("the e-mail form") { "Continue" in PayHost.composeTexts(activity) }
            PayHost.enterText(activity, "user@example.com")
            PayHost.idle(600)
            PayHost.click(activity, "Continue")
            PayHost.idleUntil("the payment methods") { "СБП" in PayHost.composeTexts(activity) }
            PayHost.click(activity, "СБП")

            PayHost.idleUntil("the status poll") { backend.recorded("get-payment").isNotEmpty() }
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<SbpQrTvFragment>().single()
            val state = ViewModelProvider(fragment)[SbpQrTvViewModel::class.java].uiState
            val qr = state.value.qrBitmap!!
            val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
            val link = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
            assertEquals(backend.baseUrl() + "pay/" + backend.recorded("get-payment").first().form["order_id"], link)
            assertEquals("sbp", backend.recorded("v4/payment").single().form["payment_type"])

            repeat(4) {
                ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES)
                PayHost.idleUntil("the expired QR") { "Refresh" in PayHost.composeTexts(activity) }
                assertTrue(state.value.loadFailed && state.value.qrBitmap == null)
                PayHost.click(activity, "Refresh")
                PayHost.idle(1_000)
                PayHost.idleUntil("a new QR") { state.value.qrBitmap != null || state.value.refreshLimitReached }
            }
            assertTrue(state.value.refreshLimitReached)
            assertFalse("Refresh" in PayHost.composeTexts(activity))
            assertEquals(4, backend.recorded("v4/payment").size)
        } finally {
            backend.stop()
        }
    }
}
