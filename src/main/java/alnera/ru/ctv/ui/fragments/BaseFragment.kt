/*
 * Base for view-binding fragments that keeps a light/dark flag in step with either the device
 * night mode or a fixed per-screen choice, and calls updateTheme when it changes. The check runs
 * when a binding is assigned (forced), on resume and on each configuration change. Subclasses set
 * _binding in onCreateView and may read binding only until onDestroyView clears it. The class also
 * records whether the app runs on a TV, reports orientation changes and carries fragment arguments
 * across state saves.
 */
package alnera.ru.ctv.ui.fragments

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import alnera.ru.ctv.Others.Utils

abstract class BaseFragment<V : ViewBinding> : Fragment() {

    var tvMode = false
        protected set

    protected var _binding: V? = null
        set(value) {
            field = value
            // Assigning null in onDestroyView skips the check; a new binding forces updateTheme
            // even when the flag is unchanged, so fresh views get their colours.
            if (value != null) {
                validateTheme(isAdaptiveTheme(), true)
            }
        }

    private var toast: Toast? = null
    private var isWhiteTheme: Boolean = false

    /**
     * whether the theme is light when it does not follow the device settings
     */
    open fun isLightTheme(): Boolean = false

    /**
     * mark that theme must dependent on user app/device settings
     */
    abstract fun isAdaptiveTheme(): Boolean

    open fun onOrientationChanged(orientation: Int) {}
    protected open fun updateTheme(isWhite: Boolean) {}

    val binding: V
        get() = _binding!!

    protected val theme: Boolean
        get() = isWhiteTheme

    protected fun isDoubleScreen(): Boolean {
        activity?.let {
            return it.isInMultiWindowMode
        }
        return false
    }

    /**
     * Replaced with the real orientation in onAttach; the landscape default only holds before
     * attaching.
     */
    private var currentOrientation = Configuration.ORIENTATION_LANDSCAPE

    protected fun forceValidateTheme() {
        validateTheme(isAdaptiveTheme())
    }

    protected fun showToast(@StringRes stringId: Int) {
        // Only one toast is visible at a time: the previous one is cancelled before a new one is
        // shown.
        toast?.cancel()

        if (context != null) {
            toast = Toast.makeText(context, stringId, Toast.LENGTH_LONG).apply { show() }
        }
    }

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

    fun <T> getFromBundle(savedState: Bundle?, tag: String): T? {
        // Saved state, when present, wins over arguments; onSaveInstanceState copies the arguments
        // into it, so the same tags are found after recreation.
        return (savedState ?: arguments)?.getSerializable(tag) as T?
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        arguments?.let { outState.putAll(it) }
    }

    private fun validateTheme(isAdaptive: Boolean, isForceValidate: Boolean = false) {
        val previousTheme = isWhiteTheme
        isWhiteTheme = try {
            if (isAdaptive) {
                // Light unless the device is in night mode, so an undefined night mode also counts
                // as light.
                requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES
            } else {
                isLightTheme()
            }
        } catch (e: Exception) {
            // falls back to the light theme when the fragment is detached
            true
        }
        // Subclasses are repainted only when the flag flips, or on the forced call from the
        // binding setter.
        val validatingTheme = previousTheme != isWhiteTheme || isForceValidate
        if (validatingTheme) {
            updateTheme(isWhiteTheme)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation != currentOrientation) {
            currentOrientation = newConfig.orientation
            onOrientationChanged(currentOrientation)
        }
        validateTheme(isAdaptiveTheme())
    }
}
