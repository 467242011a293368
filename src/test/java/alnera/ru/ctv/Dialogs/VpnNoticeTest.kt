package alnera.ru.ctv.Dialogs

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import alnera.ru.ctv.ShellRun
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * J13, the VPN notice: with the active network carried by a VPN the start shows
 * VPNNotificationDialog in its onboarding; Cancel closes it and the start goes on.
 */
@RunWith(RobolectricTestRunner::class)
class VpnNoticeTest {

    @Test
    fun aVpnAtStartShowsTheNotice() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, vpn)

        val run = ShellRun()
        try {
            assertTrue(run.until { run.activity.supportFragmentManager.fragments.any { it is VPNNotificationDialog } })
            val notice = run.activity.supportFragmentManager.fragments.first { it is VPNNotificationDialog } as VPNNotificationDialog
            assertTrue(run.tap("Cancel", notice.dialog!!.window!!.decorView))
            assertTrue(run.until { run.activity.supportFragmentManager.fragments.none { it is VPNNotificationDialog } })
        } finally {
            run.stop()
        }
    }
}
