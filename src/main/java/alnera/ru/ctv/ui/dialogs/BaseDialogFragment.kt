/*
 * Base for view-binding dialogs that tracks whether a light theme applies and reports it to
 * subclasses through updateTheme. Assigning a non-null _binding forces a theme check, and onResume
 * and configuration changes check it again; updateTheme runs only when the computed value flips or
 * the check is forced. At attach it also records TV mode and orientation, and it forwards real
 * orientation changes. Arguments are copied into the saved state, so getFromBundle finds them
 * after recreation.
 */
package alnera.ru.ctv.ui.dialogs

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

import alnera.ru.ctv.Others.Utils

abstract class BaseDialogFragment<V : ViewBinding> : DialogFragment() {
    protected var _binding: V? = null
        set(value) {
            field = value
            if (value != null) {
                validateTheme(isAdaptiveTheme(), true)
            }
        }

    /**
     * Throws if read before a binding is assigned or after onDestroyView clears it.
     */
    protected val binding get() = _binding!!

    private var isWhiteTheme = false
    protected val theme_2: Boolean
        get() = isWhiteTheme

    protected var tvMode: Boolean = false

    private var currentOrientation = Configuration.ORIENTATION_LANDSCAPE

    override fun onAttach(context: Context) {
        super.onAttach(context)
        tvMode = Utils.isRunOnTV(context)
        currentOrientation = context.resources.configuration.orientation
    }

    override fun onResume() {
        super.onResume()
        validateTheme(isAdaptiveTheme())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getFromBundle(savedState: Bundle?, tag: String): T? {
        val bundle = savedState ?: arguments
        // The cast is unchecked, so a stored value of another type fails only where the caller
        // uses it as T.
        return bundle?.getSerializable(tag) as T?
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        arguments?.let {
            outState.putAll(it)
        }
    }

    abstract fun isAdaptiveTheme(): Boolean

    protected open fun updateTheme(isWhite: Boolean) {}

    private fun validateTheme(isAdaptive: Boolean, isForceValidate: Boolean = false) {
        val prevTheme = isWhiteTheme
        isWhiteTheme = if (isAdaptive) {
            try {
                requireContext().resources.configuration.uiMode and
                        // Light unless the night bits equal UI_MODE_NIGHT_YES; with no context
                        // attached, requireContext throws and light is assumed.
                        Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES
            } catch (e: Exception) {
                true
            }
        } else {
            false
        }

        if (prevTheme != isWhiteTheme || isForceValidate) {
            updateTheme(isWhiteTheme)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The stored orientation is landscape until onAttach, so a change is measured against the
        // value read at attach.
        if (newConfig.orientation != currentOrientation) {
            currentOrientation = newConfig.orientation
            onOrientationChanged(currentOrientation)
        }
        validateTheme(isAdaptiveTheme())
    }

    open fun onOrientationChanged(orientation: Int) {
    }

    protected fun forceValidateTheme() {
        validateTheme(isAdaptiveTheme())
    }

    protected fun isDoubleScreen(): Boolean = activity?.isInMultiWindowMode ?: false
}
