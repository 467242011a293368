/*
 * Shows a Compose placeholder screen with a text label that is passed in through the fragment
 * arguments.
 */
package alnera.ru.ctv.ui.fragments.navigation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

class PlaceholderFragment : Fragment() {

    companion object {
        private const val ARG_LABEL = "label"

        /**
         * The label goes into the arguments Bundle, so it is kept when the system recreates the
         * fragment.
         */
        fun newInstance(label: String): PlaceholderFragment =
            PlaceholderFragment().apply {
                arguments = Bundle().apply { putString(ARG_LABEL, label) }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without arguments, or without the key, the label is an empty string.
        val label = arguments?.getString(ARG_LABEL) ?: ""
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so it goes
            // away together with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PlaceholderScreen(label)
            }
        }
    }
}
