package alnera.ru.ctv.Fragments

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Base of the subscription screens that keep their own binding: reads values from the saved
 * state, falling back to the arguments, and keeps the arguments across recreation.
 */
abstract class BaseFragment : Fragment() {

    @Suppress("UNCHECKED_CAST")
    protected fun <T> getFromBundle(savedState: Bundle?, tag: String): T? {
        // Saved state takes priority; arguments are the fallback for a first creation.
        return (savedState ?: arguments)?.getSerializable(tag) as T?
    }

    /**
     * The JvmName keeps this extension from clashing with the two-argument getFromBundle, which
     * compiles to the same signature.
     */
    @JvmName("getFromSavedBundle")
    protected fun <T> Bundle?.getFromBundle(tag: String): T? = getFromBundle(this, tag)

    /**
     * The activity cannot be held in landscape while it shares the screen with another app.
     */
    protected fun isRotationAllowed(): Boolean = activity?.isInMultiWindowMode == true

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copying the arguments into the saved state means getFromBundle finds them in the saved
        // bundle after recreation.
        arguments?.let { outState.putAll(it) }
    }
}
