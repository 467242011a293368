/*
 * Waits for the app to settle, then gives the active network internet over Wi-Fi and marks pack 2
 * as paid through the config use case. It then opens the subscription screen and checks that the
 * current subscription and the cancel button are shown. The test confirms the cancel dialog and
 * expects the backend's refusal to appear as a toast, and the recorded request to name the pack.
 */
package alnera.ru.ctv.Billing

import alnera.ru.ctv.ShellRun
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import alnera.ru.ctv.R
import alnera.ru.domain.ManualDI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/**
 * On a phone: with the pack shown as paid (the test marks it so itself; the stand-in never pays),
 * the subscription screen shows the current subscription; cancel, confirmed in
 * CancelSubscriptionDialog, asks the backend to disable that pack; the backend refuses (no such
 * subscription is active) and the app says so.
 */
@RunWith(RobolectricTestRunner::class)
class CancelSubscriptionTest {

    @Test
    fun cancelAsksTheBackendAndReportsItsRefusal() = ShellRun().use { run ->
        run.idle(5_000)
        val activity = run.activity
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        // The shadowed capabilities claim internet access and a Wi-Fi transport.
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // These capabilities are bound to the connectivity manager's active network before the
        // purchase screen opens.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        // updatePackPaidStatus is a suspend call, so runBlocking waits for pack 2 to be stored as
        // paid before the screen reads it.
        runBlocking { ManualDI.provideConfigUseCase(activity).updatePackPaidStatus("2", true) }

        activity.openPurchase()
        // The current subscription text combines the pack name, the price and the period; it is
        // polled until it matches.
        assertTrue("the current subscription", run.until {
            activity.findViewById<TextView>(R.id.textViewCurrentSubscribe)?.text?.toString() == "Current subscription: Premium, 299 for 30 days"
        })
        val cancel = activity.findViewById<View>(R.id.buttonCancel)
        // The button must be shown, have a height from layout, and sit directly in
        // subscriptionContainer.
        assertTrue("cancel shown in subscriptionContainer", cancel.isShown && cancel.height > 0 && (cancel.parent as View).id == R.id.subscriptionContainer)
        assertFalse("no buy for a paid user", activity.findViewById<View>(R.id.buttonBuy).isShown)
        cancel.performClick()
        // The dialog is found among all shown dialogs by its cancel button, since other dialogs
        // may be open as well.
        assertTrue("the cancel dialog", run.until { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.buttonCancelSubscription) != null } })
        val dialog = ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.buttonCancelSubscription) != null }
        // texts walks the dialog's decor view and returns its texts in order: title, note, then
        // the two buttons.
        assertEquals(listOf("Cancel the subscription?", "It stays active until the end of the paid period.", "Keep subscription", "Cancel subscription"), run.texts(dialog.window!!.decorView))
        dialog.findViewById<View>(R.id.buttonCancelSubscription).performClick()

        // The backend's refusal appears as a toast, in the app's Russian text.
        assertTrue("the refusal", run.until { ShadowToast.getTextOfLatestToast() == "Не удалось отменить подписку. Пожалуйста, попробуйте позже." })
        // single requires exactly one subscription request with a pack_id form field, and that
        // field must name pack 2.
        assertEquals("2", run.backend.recorded("subscription").single { it.form.containsKey("pack_id") }.form["pack_id"])
    }
}
