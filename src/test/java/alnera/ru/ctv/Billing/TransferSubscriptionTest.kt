/*
 * Opens the pack offer, taps transfer and enters an e-mail, which makes the backend list the
 * subscription's devices. The test picks the first device row and confirms in the dialog. It then
 * checks the second transfer request's fields and that the transfer fragment is still in place
 * after the refusal.
 */
package alnera.ru.ctv.Billing

import alnera.ru.ctv.ShellRun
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

/**
 * On a phone: transfer on the subscription screen, e-mail entered: the backend lists the devices
 * of that subscription, the list shows them; choosing one and confirming asks the backend to move
 * the pack from it; the backend refuses (nothing paid), so the list stays.
 */
@RunWith(RobolectricTestRunner::class)
class TransferSubscriptionTest {

    @Test
    fun listsTheDevicesAndAsksToTransferFromTheChosenOne() = ShellRun().use { run ->
        run.openPackOffer()
        val activity = run.activity
        // This is the transfer button on the subscription screen, not the one inside a device row.
        activity.findViewById<View>(R.id.buttonTransfer).performClick()
        assertTrue("the e-mail form", run.until { activity.findViewById<EditText>(R.id.editTextInputEmail) != null })
        // A one-second idle lets the e-mail form finish appearing before the text is set.
        run.idle(1_000)
        // The e-mail is set directly on the field, and the next button submits it.
        activity.findViewById<EditText>(R.id.editTextInputEmail).setText("user@example.com")
        activity.findViewById<View>(R.id.imageViewNext).performClick()

        val devices = { activity.findViewById<RecyclerView>(R.id.recyclerViewDevices) }
        // Polls until the list has at least one row; a missing RecyclerView counts as zero rows.
        assertTrue("the device list", run.until { (devices()?.childCount ?: 0) > 0 })
        // Removing pack_id from the form map leaves only action and e-mail for the comparison.
        assertEquals(mapOf("action" to "list", "email" to "user@example.com"), run.backend.recorded("sub-transfer").single().form - "pack_id")
        // A device row shows the device name, as the backend lists it, and its own Transfer
        // button.
        assertEquals(listOf("Robolectric+robolectric", "Transfer"), run.texts(devices().getChildAt(0)))
        // The row's button has the same id as the screen's transfer button, so it is found within
        // the row view.
        devices().getChildAt(0).findViewById<View>(R.id.buttonTransfer).performClick()
        // The latest dialog is the confirmation once it holds the transfer button.
        assertTrue("the confirmation", run.until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.button_transfer_subscription) != null })
        assertEquals("Transfer subscription", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textViewTitle).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_transfer_subscription).performClick()

        // The second sub-transfer request is the transfer itself; the first was the device list.
        assertTrue("the transfer request", run.until { run.backend.recorded("sub-transfer").size == 2 })
        val transfer = run.backend.recorded("sub-transfer").last().form
        // The transfer names the action, pack 2 and the id of the chosen device.
        assertEquals(listOf("transfer", "2", "robolectric-device"), listOf(transfer["action"], transfer["pack_id"], transfer["device_id"]))
        run.idle(1_000)
        // After the refusal, the transfer fragment stays in the fragment manager, so the list is
        // still there.
        assertTrue(activity.supportFragmentManager.fragments.any { it is TransferSubscriptionFragment })
    }
}
