/*
 * Checks the order of the first backend calls MainActivity makes on start. The backend is started
 * before and stopped after each test. The activity is built and set up, then the main looper is
 * pumped until a fingerprint request arrives. The test then checks that user-info came before the
 * fingerprint, and that the fingerprint was sent as a PUT whose body reports a mobile device.
 */
package alnera.ru.ctv.ui.fragments.viewmodels

import android.os.Looper
import alnera.ru.ctv.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn

/** The start of MainActivity sends the user info request and then the device fingerprint. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MainViewModelFingerprintTest {

    private lateinit var backend: BackendStandIn

    @Before
    fun start() {
        // setAsBackend must run before the activity is built so that its requests go to this
        // backend.
        backend = BackendStandIn.start(0).setAsBackend()
    }

    @After
    fun stop() {
        backend.stop()
    }

    @Test
    fun startSendsUserInfoThenFingerprint() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Gives the fingerprint request a deadline of ten seconds of wall time.
        val end = System.currentTimeMillis() + 10_000
        while (backend.recorded("fingerprint").isEmpty()) {
            if (System.currentTimeMillis() > end) throw AssertionError("no fingerprint sent")
            // Idling the main looper lets posted work on the main thread run. The short sleep
            // gives background requests time to reach the backend.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val paths = backend.recorded().map { it.path }
        // The user-info index must lie between 0 and the fingerprint index minus one. For example,
        // user-info at 2 and fingerprint at 5 passes, while a missing user-info (index -1) or one
        // after the fingerprint fails.
        assertTrue(paths.indexOfFirst { it.endsWith("user-info") } in 0 until paths.indexOfFirst { it.endsWith("fingerprint") })
        // single() also fails the test if the fingerprint was sent more than once.
        val fingerprint = backend.recorded("fingerprint").single()
        assertEquals("PUT", fingerprint.method)
        // The body is used as the assertion message, so a wrong body shows up in the failure.
        assertTrue(fingerprint.body, fingerprint.body.contains("\"device_type\":\"mobile\""))
    }
}
