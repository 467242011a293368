/*
 * Checks that the traffic-saving setting changes the player's quality cap on a mobile network. The
 * active network is marked cellular with internet before ShellRun starts. Each check resends the
 * connectivity broadcast while it waits, so the player reacts to the network. cap finds the
 * VideoFragment anywhere in the fragment tree and reads maxVideoHeight from its track selector.
 * Between the two checks the test leaves the player, turns the switch off in Settings and opens
 * the first channel again.
 */
package alnera.ru.ctv.ui.fragments

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import alnera.ru.ctv.R
import alnera.ru.ctv.ShellRun
import alnera.ru.ctv.VideoPlayer.Fragments.VideoFragment
import alnera.ru.ctv.ui.fragments.navigation.NavTab
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * A setting's effect on the player: on a mobile network the player caps adaptive video at the
 * config's max_quality_saving_traffic (480p) while traffic saving is on (its default); switched off
 * in the settings, the channel opened again is capped at max_quality_auto (1080p) only.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsEffectTest {

    @Test
    fun trafficSavingOffLiftsTheMobileQualityCap() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val mobile = ShadowNetworkCapabilities.newInstance()
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(mobile).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Set before ShellRun is created, so the network is already mobile when the app reads it.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, mobile)

        val run = ShellRun()
        try {
            // The network changes to mobile while the first channel plays
            assertTrue(run.until { app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)); cap(run) == 480 })

            run.back()
            // The player view being gone shows back left the player for the list.
            assertTrue(run.until { run.activity.findViewById<View>(R.id.player_view) == null })
            run.navigation.selectTab(NavTab.Settings)
            assertTrue(run.until { run.tap("Settings") })
            // The switch is awaited checked, the default, so the click below turns saving off.
            assertTrue(run.until { run.activity.findViewById<CompoundButton>(R.id.traffic_switch)?.isChecked == true })
            run.activity.findViewById<CompoundButton>(R.id.traffic_switch)!!.performClick()
            run.back()

            run.navigation.selectTab(NavTab.Channels)
            assertTrue(run.until { run.tap("Первый тестовый") })
            // The channel is opened again after the change, and the broadcast is resent until the
            // cap reads 1080.
            assertTrue(run.until { app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)); cap(run) == 1080 })
        } finally {
            run.stop()
        }
    }

    /** The highest video the player's track selector allows now. */
    private fun cap(run: ShellRun): Int? =
        (video(run.activity.supportFragmentManager)?.exoPlayer?.trackSelector as? DefaultTrackSelector)?.parameters?.maxVideoHeight

    /**
     * Depth-first over each fragment and then its child fragment manager; the first VideoFragment
     * found is returned, or null when none is.
     */
    private fun video(fm: FragmentManager): VideoFragment? =
        fm.fragments.firstNotNullOfOrNull { it as? VideoFragment ?: video(it.childFragmentManager) }
}
