package alnera.ru.ctv.ui.fragments.kinolenta

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import alnera.ru.ctv.Others.Utils

/**
 * Base of the Kinolenta screens: owns the view binding and exposes the theme flags as properties.
 */
abstract class BaseKinolentaFragment<V : ViewBinding> : Fragment() {

    /**
     * Set in onAttach, so it reads false before the fragment is attached.
     */
    var tvMode = false
        protected set

    protected var _binding: V? = null

    /**
     * Throws if read before onCreateView sets the binding or after onDestroyView clears it.
     */
    val binding: V
        get() = _binding!!

    abstract val isAdaptiveTheme: Boolean

    abstract val isLightTheme: Boolean

    override fun onAttach(context: Context) {
        super.onAttach(context)
        tvMode = Utils.isRunOnTV(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super. The view is released while the fragment instance lives on.
        _binding = null
    }
}
