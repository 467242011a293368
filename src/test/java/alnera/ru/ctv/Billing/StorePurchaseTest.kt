/*
 * Copies the backend data file with payment_method set to google_play, starts the backend on that
 * copy and opens the subscription screen. The test passes when a shown dialog has the unavailable
 * text and no payment request was recorded.
 */
package alnera.ru.ctv.Billing

import alnera.ru.ctv.ShellRun
import java.io.File
import kotlin.io.path.createTempFile
import kotlin.io.path.writeText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendStandIn

/**
 * On a phone: when the config names a store payment (not YooKassa), billing turns to Google Play;
 * the store stand-in is not there (no Play services), so opening the subscription screen shows
 * the store-unavailable error instead of offers and nothing is bought. "Manage subscription"
 * (SubscriptionFragment.openSubscriptionsPage) is offered only with an active store purchase,
 * which the stand-in never has.
 */
@RunWith(RobolectricTestRunner::class)
class StorePurchaseTest {

    @Test
    fun storeBillingUnavailableShowsTheErrorAndNoOffer() {
        val data = createTempFile("store", ".json")
        // replaceFirst puts the new key right after the first opening brace, so it becomes the
        // first field of the top-level JSON object.
        data.writeText(File("stubs/standin/backend/data.json").readText().replaceFirst("{", "{\"payment_method\": \"google_play\","))
        // The backend is started on the copied data, so only this run sees the store payment
        // method.
        ShellRun(BackendStandIn.start(0, data).setAsBackend()).use { run ->
            run.idle(5_000)
            run.activity.openPurchase()
            // Only dialogs still showing are searched for the unavailable message.
            assertTrue("the store error", run.until {
                ShadowDialog.getShownDialogs().any { it.isShowing && "The service is temporarily unavailable" in run.texts(it.window!!.decorView) }
            })
            // The error replaces the offers, so no payment request is sent.
            assertTrue(run.backend.recorded("v4/payment").isEmpty())
        }
    }
}
