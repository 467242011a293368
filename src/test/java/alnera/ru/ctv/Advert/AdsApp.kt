package alnera.ru.ctv.Advert

import alnera.ru.ctv.MainActivity
import alnera.ru.ctv.R
import android.content.Context
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.backend.BackendStandIn

/**
 * The app as the ads jobs run it: MainActivity against the backend stand-in, the main looper's
 * clock kept in step with real time so the ads' timers and delayed starts run. [cueEverySec] puts
 * an ad break cue into the live playlists; [activated] starts an install whose Valvoro activation
 * an earlier start stored (out of mute mode, where the player takes no ads manager).
 */
internal class AdsApp(cueEverySec: Int = 0, activated: Boolean = false) {
    val backend: BackendStandIn = BackendStandIn.start(0).setAsBackend().cueEvery(cueEverySec)
    val activity: MainActivity

    init {
        if (activated) {
            ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("mute_mode_shared_preferences", 0)
                .edit().putBoolean("mute_activate_status_value", true).commit()
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return done()
    }

    /** The ad statistics ("Показ рекламы -> {...}") the ads wrote so far. */
    fun stats(): List<String> = ShadowLog.getLogsForTag("ads_statistic").map { it.msg }

    /** The ads' events as MainActivity received them. */
    fun events(): List<String> = ShadowLog.getLogsForTag("onStandaloneEvent").map { it.msg }

    /** Waits until the preroll of the first channel has ended. */
    fun awaitPrerollEnd(): Boolean = idleUntil(30_000) { events().any { "SlotHasClosed(typeSlotEvent=PreRoll" in it } }

    /** The player's pause/play button, as the user taps it. */
    fun tapPause() {
        activity.findViewById<View>(R.id.control_pause).performClick()
        idleUntil(500) { false }
    }

    /** Types a channel's number on the remote or keyboard (channel by number). */
    fun typeChannelNumber(keyCode: Int) {
        activity.onKeyDown(keyCode, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        activity.onKeyUp(keyCode, KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    fun stop() = backend.stop()
}
