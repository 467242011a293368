/*
 * Simulates a VPN by giving the active network a VPN transport through Robolectric's connectivity
 * shadow, then checks two reactions of the app. In the first test the VPN is set before ShellRun
 * starts the app, so the notice appears during the start. In the second the backend is told to
 * block VPNs and the app starts normally. The VPN is then switched on, and a pause and resume plus
 * connectivity broadcasts make the app start the blocking activity and finish itself.
 */
package alnera.ru.ctv.Dialogs

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import alnera.ru.ctv.ui.dialogs.VpnBlockingActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The VPN guard: with the active network carried by a VPN the start shows
 * VPNNotificationDialog in its onboarding; Cancel closes it and the start goes on. Where the
 * config asks for it, the VPN is blocked instead.
 */
@RunWith(RobolectricTestRunner::class)
class VpnNoticeTest {

    @Test
    fun aVpnAtStartShowsTheNotice() {
        // Must come before ShellRun, because the notice is decided while the app starts.
        vpnOn()
        val run = ShellRun()
        try {
            // The notice lives in the fragment manager, and its content is reached through its
            // dialog's window.
            assertTrue(run.until { run.activity.supportFragmentManager.fragments.any { it is VPNNotificationDialog } })
            val notice = run.activity.supportFragmentManager.fragments.first { it is VPNNotificationDialog } as VPNNotificationDialog
            assertTrue(run.shows("VPN is on", notice.dialog!!.window!!.decorView))
            assertTrue(run.tap("Cancel", notice.dialog!!.window!!.decorView))
            assertTrue(run.until { run.activity.supportFragmentManager.fragments.none { it is VPNNotificationDialog } })
        } finally {
            // In finally, so the run is stopped even when an assertion fails.
            run.stop()
        }
    }

    /**
     * The blocking screen where the stand-in's config says vpn_enabled (the test's blockVpn()): the
     * user comes back to the app with a VPN on, the config is asked again, and on the network
     * change the app opens VpnBlockingActivity in its place.
     */
    @Test
    fun aVpnTheConfigBlocksShowsTheBlockingScreen() {
        val run = ShellRun()
        try {
            // The block is set only after the start, and the channel must show before the VPN
            // turns on; so the start itself is not blocked, and only the config fetched again
            // after resume carries it.
            run.backend.blockVpn()
            assertTrue(run.until { run.shows("Первый тестовый") })
            vpnOn()
            run.controller.pause().resume()
            val blocking = VpnBlockingActivity::class.java.name
            // The connectivity broadcast is sent again on each poll until the app reacts; peek
            // leaves the started intent queued for the launch below.
            assertTrue(run.until {
                run.activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
                shadowOf(run.activity).peekNextStartedActivity()?.component?.className == blocking
            })
            assertTrue(run.activity.isFinishing)
            // The blocking screen says why and offers to check again
            val block = Robolectric.buildActivity(VpnBlockingActivity::class.java, shadowOf(run.activity).nextStartedActivity).setup().get()
            assertTrue(run.shows("VPN is on", block.window.decorView) && block.findViewById<android.view.View>(R.id.cancel_button).isShown)
        } finally {
            run.stop()
        }
    }

    /**
     * Marks the current active network as VPN-carried; the service comes from the application
     * context, so the activity sees the same change.
     */
    private fun vpnOn() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, vpn)
    }
}
