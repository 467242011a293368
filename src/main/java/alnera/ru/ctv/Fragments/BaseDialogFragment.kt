package alnera.ru.ctv.Fragments

import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * Base of the dialogs that keep their own binding: reads values from the saved state, falling
 * back to the arguments, and keeps the arguments across recreation.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * The cast is unchecked, so a value of another type under the tag fails only where the caller
     * uses it.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> Bundle?.getFromBundle(tag: String): T? {
        // Saved state takes priority; arguments are the fallback for a first creation.
        return (this ?: arguments)?.getSerializable(tag) as T?
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The arguments are put after the saved values, so an argument overwrites a saved value
        // under the same key.
        arguments?.let { outState.putAll(it) }
    }
}
