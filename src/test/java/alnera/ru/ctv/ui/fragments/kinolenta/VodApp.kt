package alnera.ru.ctv.ui.fragments.kinolenta

import alnera.ru.ctv.MainActivity
import alnera.ru.ctv.ShellRun
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.ralvofen.kinolenta.ui.VodTestGraph
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import standin.backend.BackendStandIn

/**
 * The app from MainActivity against the backend stand-in, for the VOD jobs. The stand-in starts
 * before ApplicationCtv: the VOD API host (NetworkModule.provideApiUrl) is decided once per process.
 * The app is run and read through [ShellRun] on that stand-in; the compose rule idles it.
 */
abstract class VodApp {
    companion object {
        lateinit var backend: BackendStandIn

        /**
         * It becomes the backend before the app starts, since the VOD API host is fixed once per
         * process.
         */
        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStandIn.start(0).setAsBackend() }

        @JvmStatic @AfterClass fun stopBackend() = backend.stop()
    }

    /**
     * The empty rule launches no activity; ShellRun starts MainActivity itself.
     */
    @get:Rule val compose = createEmptyComposeRule()
    val context: Context get() = ApplicationProvider.getApplicationContext()
    val graph by lazy { VodTestGraph(context).also { it.backend = backend } }
    lateinit var run: ShellRun

    /** MainActivity started on the class's stand-in, until the first channel plays. */
    fun start(): MainActivity {
        // This runs before ShellRun starts the activity.
        graph.listAvcDecoder()
        run = ShellRun(backend)
        // The wait ends as soon as the activity holds any fragment.
        graph.await(compose, "the first channel") { run.activity.supportFragmentManager.fragments.isNotEmpty() }
        return run.activity
    }

    /** A deep link (push or banner) arriving at the running activity. */
    fun deepLink(path: String) = run.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("lhd://${context.packageName}.video/$path")))

    /**
     * Texts are read from the whole running activity through run.
     */
    fun awaitText(text: String) = graph.awaitText(compose, text, state = { run.texts() })
}
