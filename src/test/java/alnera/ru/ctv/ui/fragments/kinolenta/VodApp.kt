package alnera.ru.ctv.ui.fragments.kinolenta

import alnera.ru.ctv.MainActivity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.ralvofen.kinolenta.ui.VodTestGraph
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import standin.backend.BackendStandIn

/**
 * The app from MainActivity against the backend stand-in, for the VOD jobs. The stand-in starts
 * before ApplicationCtv: the VOD API host (NetworkModule.provideApiUrl) is decided once per process.
 * Compose nodes of every window are read through the empty compose rule.
 */
abstract class VodApp {
    companion object {
        lateinit var backend: BackendStandIn

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStandIn.start(0).setAsBackend() }

        @JvmStatic @AfterClass fun stopBackend() = backend.stop()
    }

    @get:Rule val compose = createEmptyComposeRule()
    val context: Context get() = ApplicationProvider.getApplicationContext()
    val graph by lazy { VodTestGraph(context).also { it.backend = backend } }
    lateinit var app: ActivityController<MainActivity>

    /** MainActivity started, until the first channel plays. */
    fun start(): MainActivity {
        graph.listAvcDecoder()
        app = Robolectric.buildActivity(MainActivity::class.java).setup()
        graph.await(compose, "the first channel") { app.get().supportFragmentManager.fragments.isNotEmpty() }
        return app.get()
    }

    /** A deep link (push or banner) arriving at the running activity. */
    fun deepLink(path: String) = app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("lhd://${context.packageName}.video/$path")))

    fun awaitText(text: String) = graph.awaitText(compose, text, state = ::texts)

    /** What the compose screens show (texts and content descriptions). */
    fun texts(): List<String> = compose.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes()
        .flatMap { (it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList()) + (it.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) }
}
