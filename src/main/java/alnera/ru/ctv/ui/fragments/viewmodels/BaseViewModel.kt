package alnera.ru.ctv.ui.fragments.viewmodels

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.StateFlow
import alnera.ru.domain.PresetsRepository

/**
 * Base of the app's view models: answers the theme questions of its screen from the presets and
 * holds the Rx subscriptions of the subclass.
 */
abstract class BaseViewModel(private val presetsRepository: PresetsRepository) : ViewModel() {

    /**
     * Subclasses add their subscriptions here. This base class never disposes them; MainViewModel
     * clears them in onCleared.
     */
    protected val compositeDisposable = CompositeDisposable()

    /**
     * true while the light (day) theme is on.
     */
    val themeFlow: StateFlow<Boolean>
        get() = presetsRepository.themeFlow

    /**
     * Both theme questions read the presets on each call, with nothing cached here.
     */
    fun isAdaptiveTheme(isRunOnTV: Boolean): Boolean = presetsRepository.isAdaptiveTheme(isRunOnTV)

    fun isLightTheme(): Boolean = presetsRepository.isLightTheme()
}
