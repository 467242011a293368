/*
 * Checks the start banner's whole path: the launch count, the get-banner request, the in-app sheet
 * and the subscription screen its button leads to. The launch counters and the VPN are set before
 * ShellRun starts, so MainActivity takes its third-launch branch and shows the VPN notice.
 * Robolectric only records the start of InfoBannerActivity, so the test builds that activity
 * itself from the recorded intent. Once the banner screen finishes, cancelling the notice lets the
 * onboarding reach its in-app slot, where the sheet is found as the latest showing dialog.
 */
package alnera.ru.ctv.banners

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import alnera.ru.ctv.Dialogs.VPNNotificationDialog
import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import tv.alnera.banners.presentation.infoBannerActivity.InfoBannerActivity

/**
 * The start banner from get-banner: on the app's third launch MainActivity opens
 * InfoBannerActivity, which asks the stand-in's get-banner with the install counters and keeps the
 * image banner answered; the onboarding's in-app slot then shows it (InAppBannerFragment's sheet)
 * and its button leads through the banner link (…video/subscription) to the subscription screen.
 * A VPN is on so that its notice, the step before the in-app slot, holds the onboarding while the
 * banner screen loads.
 */
@RunWith(RobolectricTestRunner::class)
class StartBannerTest {

    @Test
    fun theStartBannerLeadsToTheSubscription() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        vpnOn(app)
        // Two launches are recorded before the app starts, so ShellRun's start is the third;
        // get-banner is expected to report 2 for it.
        InfoBannerCounters(app).apply { registerLaunch(); registerLaunch() }
        // Frames only as the wait moves the clock: else the banner's 10 s countdown runs out in one idle
        ShadowChoreographer.setPaused(true)
        ShellRun().use { run ->
            val notice = { run.activity.supportFragmentManager.fragments.filterIsInstance<VPNNotificationDialog>().firstOrNull() }
            assertTrue(run.until { notice() != null })
            // The intent MainActivity started; Robolectric does not launch it, so it is checked
            // and then built by hand.
            val request = shadowOf(app).nextStartedActivity
            assertEquals(InfoBannerActivity::class.java.name, request.component!!.className)
            val banner = Robolectric.buildActivity(InfoBannerActivity::class.java, request).setup().get()
            // The banner activity finishes once it has asked get-banner and kept the answer.
            assertTrue(run.until { banner.isFinishing })
            // single() also requires exactly one get-banner request.
            assertEquals("2", run.backend.recorded("get-banner").single().query["launchesAfterInstall"])

            // Cancelling the notice releases the onboarding to its next step, the in-app slot.
            assertTrue(run.tap("Cancel", notice()!!.dialog!!.window!!.decorView))
            // Only the latest dialog, and only while it is showing, so a dismissed one is not
            // taken for the sheet.
            val sheet = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView }
            assertTrue(run.until { sheet()?.let { run.shows("Премиум со скидкой", it) } == true })
            assertTrue(run.tap("Подключить", sheet()!!))
            // The price line on buttonBuy shows the subscription screen opened from the banner
            // link.
            assertTrue(run.until { run.activity.findViewById<TextView>(R.id.buttonBuy)?.text?.toString() == "Premium: 299 for 30 days" })
        }
    }

    /**
     * Marks the active network as a VPN through the connectivity shadow, so the app's network
     * checks see a VPN transport.
     */
    private fun vpnOn(context: Context) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, vpn)
    }
}
