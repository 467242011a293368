/*
 * Reaches the SBP QR screen on the TV layout and waits for the first status poll. It decodes the
 * drawn QR and compares it with the payment link built from the order id. The test then lets the
 * QR expire and taps Refresh four times, reading the view model's uiState for the bitmap, the
 * failure flag and the refresh limit.
 */
package alnera.ru.ctv.Billing

import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import android.view.View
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

/**
 * On a TV: subscription screen → buy → e-mail → SBP. The QR drawn (zxing) carries the order's
 * payment link, the order's status is polled (it stays pending), the QR expires after its
 * lifetime and may be refreshed three times; then the refresh is refused. The TV subscription
 * screen is passed on the way.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television", shadows = [TvModeShadow::class])
class SbpQrTvTest {

    @Test
    fun qrOfTheOrderIsPolledExpiresAndRefreshesAtMostThreeTimes() = ShellRun().use { run ->
        run.chooseTvPaymentMethod("СБП") {
            // The block passed to chooseTvPaymentMethod runs on the TV subscription screen, which
            // lists the pack and its legal links.
            assertTrue(run.texts().containsAll(listOf("Premium", "Personal data processing policy", "Terms of use")))
            val tv = run.activity.findViewById<View>(R.id.composeViewTv)
            assertTrue("the TV screen fills the screen", tv.isShown && tv.height == run.activity.findViewById<View>(R.id.mainRoot).height)
            // None of the phone layout's buttons may be shown on the TV.
            assertFalse("no phone buttons on TV", listOf(R.id.buttonBuy, R.id.buttonCancel, R.id.buttonCancelled, R.id.buttonTransfer).any { run.activity.findViewById<View>(it).isShown })
        }

        // The first get-payment request means the order's status is being polled.
        assertTrue("the status poll", run.until { run.backend.recorded("get-payment").isNotEmpty() })
        val fragment = run.activity.supportFragmentManager.fragments.filterIsInstance<SbpQrTvFragment>().single()
        // ViewModelProvider on the fragment returns the fragment's own view model, so this reads
        // the same state the screen draws.
        val state = ViewModelProvider(fragment)[SbpQrTvViewModel::class.java].uiState
        val qr = state.value.qrBitmap!!
        // getPixels copies the bitmap into ARGB ints row by row, with the width as the stride,
        // which is the layout RGBLuminanceSource expects.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        // HybridBinarizer turns the luminance into black and white for zxing's QR reader. decode
        // throws if no QR is found.
        val link = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        // The link must be the backend base URL, then pay/, then the order id sent in the first
        // status poll.
        assertEquals(run.backend.baseUrl() + "pay/" + run.backend.recorded("get-payment").first().form["order_id"], link)
        assertEquals("sbp", run.backend.recorded("v4/payment").single().form["payment_type"])

        // Four rounds: the first three refreshes get a new QR, and the fourth hits the limit.
        repeat(4) {
            // Advancing the main looper by ten minutes goes past the QR's lifetime.
            ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES)
            assertTrue("the expired QR", run.until { "Refresh" in run.texts() })
            // An expired QR is shown as a failed load with no bitmap.
            assertTrue(state.value.loadFailed && state.value.qrBitmap == null)
            assertTrue(run.tap("Refresh"))
            run.idle(1_000)
            // After a refresh, either a new bitmap arrives or the limit is reached; the limit is
            // what ends the fourth round.
            assertTrue("a new QR", run.until { state.value.qrBitmap != null || state.value.refreshLimitReached })
        }
        assertTrue(state.value.refreshLimitReached)
        // Once the limit is reached, no Refresh button is offered.
        assertFalse("Refresh" in run.texts())
        // One payment request for the first QR plus three for the refreshes: 1 + 3 = 4. The
        // refused fourth refresh sends none.
        assertEquals(4, run.backend.recorded("v4/payment").size)
    }
}
