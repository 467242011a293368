package ru.alnera.ads

import alnera.ru.WithBackendStandIn
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.alnera.ads.api.data.database.AdsDatabase
import ru.alnera.ads.api.data.database.Storage
import ru.alnera.ads.events.StandaloneEvent

/**
 * The ads as a host app starts them: an AppCompat activity with a container, StandaloneAd built by
 * StandaloneFactory, the events it raises collected, and the config loaded from the backend.
 */
class AdsTestHost {
    val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        // The AppCompat theme must be set before setup() runs onCreate; AppCompatActivity refuses
        // to start with a non-AppCompat theme.
        it.get().setTheme(alnera.ru.android_ads.R.style.Theme_Ctv_NoActionBar)
    }.setup().get()
    val container = FrameLayout(activity).also { activity.setContentView(it) }
    val ad: StandaloneAd = StandaloneFactory(
        appCompatActivity = activity,
        adContainer = container,
        headers = mapOf("X-Token" to "t"),
        adsLabel = "Реклама",
        adsButton = "Отключить рекламу",
        mainDomain = "ads.example",
        installTs = { 1L },
        isMuteMode = false,
        valvoroEnabled = false,
        activateStatus = { false },
        timeDiffFlow = flowOf(0L)
    ).build()
    /**
     * Events are appended on an IO thread and read on the test thread, hence the copy-on-write
     * list.
     */
    val events = CopyOnWriteArrayList<StandaloneEvent>()
    /**
     * Collection starts while the host is being built, before any test opens a slot, so the first
     * events are seen too.
     */
    private val scope = CoroutineScope(Dispatchers.IO).also { s -> s.launch { ad.eventSharedFlow.collect { events += it } } }
    /**
     * This is the persistent database the ad itself writes to, not an in-memory one, so
     * awaitConfig sees what the factory loaded.
     */
    val storage: AdsDatabase = Storage.getInstance(activity)

    /** Runs the main looper until done() holds or the time is up. */
    fun idleUntil(timeoutMs: Long, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < deadline) {
            // Main-looper work only runs when the looper is idled, so callbacks posted by the ad
            // would otherwise never run.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // done() is checked once more so a condition met right at the deadline still counts.
        return done()
    }

    fun awaitConfig(): Boolean = idleUntil(10_000) {
        runBlocking { storage.adsChannelsDefaultsDao().getAdsChannelsDefaults() != null }
    }

    fun release() {
        // The collector is cancelled before the ad is released, so events from its teardown are
        // not recorded.
        scope.cancel()
        ad.release()
    }
}

/** A test of the ads on an [AdsTestHost] started against the backend stand-in, its config stored before the test. */
abstract class WithAdsTestHost : WithBackendStandIn() {

    protected lateinit var host: AdsTestHost

    @Before
    fun startHost() {
        host = AdsTestHost()
        // A test never starts without a stored config; a 10 s miss fails in setup.
        assertTrue("config stored", host.awaitConfig())
    }

    @After
    fun releaseHost() = host.release()
}
