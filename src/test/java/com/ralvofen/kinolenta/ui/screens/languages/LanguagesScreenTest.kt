/*
 * Composes LanguagesScreen behind a mutableStateOf switch and waits for the list. It then removes
 * the screen and calls setLanguage on the model directly. A collector on uiEvents catches the
 * restart request, and the test checks the selected index, the stored setting and the form field
 * sent to the backend.
 */
package com.ralvofen.kinolenta.ui.screens.languages

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import com.ralvofen.kinolenta.ui.VodTestGraph
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Languages. LanguagesScreen lists the languages of the backend stand-in; choosing one
 * stores it, sends it to the backend and asks for the restart. The restart itself ends the
 * process (exitProcess), so the screen leaves composition before the choice is made through the
 * view model call its rows make.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguagesScreenTest {
    @get:Rule
    val graph = VodTestGraph()
    private val compose = graph.compose

    @Test
    fun languagesAreListedAndTheChoiceIsSavedAndSent() {
        val model = LanguagesViewModel(graph.languageRepository, { "ru" }, graph.settingsRepository, graph.userRepository)
        // Setting shown to false recomposes with no screen, and waitForIdle lets that finish
        // before the choice is made.
        val shown = mutableStateOf(true)
        compose.setContent { WithPreviewColors { if (shown.value) LanguagesScreen(model = model, onBackClicked = {}) } }

        graph.awaitText(compose, "Português") { model.uiState.value }
        // Before any choice the selection is at index 0.
        assertEquals(0, (model.uiState.value as LanguagesUiState.Data).selectedIndex)
        shown.value = false
        compose.waitForIdle()

        var event: LanguagesUiEvent? = null
        // Started before setLanguage, and Unconfined subscribes it at once, so the event cannot be
        // emitted before first() is listening. first() takes one event and ends the coroutine.
        CoroutineScope(Dispatchers.Unconfined).launch { event = model.uiEvents.first() }
        model.setLanguage("pt")
        // The restart event comes after the choice is handled, so the checks below read settled
        // state.
        graph.await(compose, "restart request") { event != null }

        // "pt" sits at index 2 of the listed languages. The stored setting and the "locale" form
        // field of the single user/language request both hold "pt".
        assertEquals(2, (model.uiState.value as LanguagesUiState.Data).selectedIndex)
        assertEquals("pt", graph.settingsRepository.getUserLanguage())
        assertEquals("pt", graph.backend.recorded("user/language").single().form["locale"])
    }
}
