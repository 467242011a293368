/*
 * Hosts a Compose screen inside a fragment. onCreateView first runs the onSetupView hook, then
 * inflates a binding whose root is a ComposeView, ties its disposal to the view lifecycle,
 * swallows touches and renders the subclass's Content. The injected dark and light schemes are
 * lateinit, so reading them before injection throws. onBackPress registers against
 * viewLifecycleOwner, so it can only be called once the view exists.
 */
package alnera.ru.common.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import javax.inject.Inject
import javax.inject.Named
import alnera.ru.common.databinding.FragmentComposeLayoutBinding
import alnera.ru.common.domain.utils.Logger

abstract class BaseComposeFragment : Fragment() {

    @Inject
    @Named("DarkColorScheme")
    lateinit var darkColorScheme: AlneRaColorScheme

    @Inject
    @Named("LightColorScheme")
    lateinit var lightColorScheme: AlneRaColorScheme

    open fun onSetupView() { }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Runs before the layout is inflated, so overrides cannot rely on the returned view.
        onSetupView()
        val binding = FragmentComposeLayoutBinding.inflate(inflater, container, false)
        val view = binding.root
        view.apply {
            // Disposes the composition when the view is destroyed rather than the fragment, so a
            // fragment kept on the back stack releases its composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            // Consume all touches so they don't reach views underneath
            binding.root.setOnTouchListener { _, _ -> true }
            binding.root.setContent {
                Content()
            }
        }
        Logger.d("lhd_hbb", "Navigation fragment created: $this")
        return view
    }

    @Composable
    abstract fun Content()


    open fun onBackPress(callback: (callback: OnBackPressedCallback) -> Unit) {
        // The callback is enabled at once and removed automatically when the view is destroyed.
        // The caller receives it so it can disable or remove it.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            callback(this)
        }
    }

    fun popBackStack() {
        // Does nothing if the fragment is detached from its activity.
        activity?.supportFragmentManager?.popBackStack()
    }
}
