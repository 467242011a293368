package alnera.ru.ctv.Billing

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import alnera.ru.ctv.Billing.ui.TransferSubscriptionFragment
import alnera.ru.ctv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendStandIn

/**
 * J39 (phone): transfer on the subscription screen, e-mail entered: the backend lists the devices
 * of that subscription, the list shows them; choosing one and confirming asks the backend to move
 * the pack from it; the backend refuses (nothing paid), so the list stays.
 */
@RunWith(RobolectricTestRunner::class)
class TransferSubscriptionTest {

    @Test
    fun listsTheDevicesAndAsksToTransferFromTheChosenOne() {
        val backend = BackendStandIn.start(0).setAsBackend()
        try {
            val activity = PayHost.start()
            activity.openPurchase()
            PayHost.idleUntil("the pack offer") { activity.findViewById<TextView>(R.id.buttonBuy)?.text?.startsWith("Premium:") == true }
            PayHost.idle(600)
            activity.findViewById<View>(R.id.buttonTransfer).performClick()
            PayHost.idleUntil("the e-mail form") { activity.findViewById<EditText>(R.id.editTextInputEmail) != null }
            PayHost.idle(1_000)
            activity.findViewById<EditText>(R.id.editTextInputEmail).setText("user@example.com")
            activity.findViewById<View>(R.id.imageViewNext).performClick()

            val devices = { activity.findViewById<RecyclerView>(R.id.recyclerViewDevices) }
            PayHost.idleUntil("the device list") { (devices()?.childCount ?: 0) > 0 }
            assertEquals(mapOf("action" to "list", "email" to "user@example.com"), backend.recorded("sub-transfer").single().form - "pack_id")
            assertEquals(listOf("Transfer", "Robolectric+robolectric"), PayHost.texts(devices().getChildAt(0)))
            devices().getChildAt(0).findViewById<View>(R.id.buttonTransfer).performClick()
            PayHost.idleUntil("the confirmation") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.button_transfer_subscription) != null }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_transfer_subscription).performClick()

            PayHost.idleUntil("the transfer request") { backend.recorded("sub-transfer").size == 2 }
            val transfer = backend.recorded("sub-transfer").last().form
            assertEquals(listOf("transfer", "2", "robolectric-device"), listOf(transfer["action"], transfer["pack_id"], transfer["device_id"]))
            PayHost.idle(1_000)
            assertTrue(activity.supportFragmentManager.fragments.any { it is TransferSubscriptionFragment })
        } finally {
            backend.stop()
        }
    }
}
