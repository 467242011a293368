/*
 * Inflates the new-channels layout and reads the boolean flag that newInstance stores in the
 * fragment arguments. newInstance must be used to create the fragment for the flag to be set.
 * Otherwise onCreateView reads false.
 */
package alnera.ru.ctv.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.FragmentChannelsNewBinding

class NewChannelsFragment : BaseFragment<FragmentChannelsNewBinding>() {
    private var favouriteChannels = false

    override fun isAdaptiveTheme(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With no arguments set, the flag falls back to false.
        favouriteChannels = arguments?.getBoolean(FAVOURITE, false) ?: false

        // The binding is assigned before the next line reads binding.root, because the root view
        // is taken from this binding.
        _binding = FragmentChannelsNewBinding.bind(
            inflater.inflate(R.layout.fragment_channels_new, container, false)
        )
        return binding.root
    }

    companion object {
        /**
         * The flag is stored in the arguments Bundle under FAVOURITE rather than in a field, so it
         * survives fragment recreation and is read back in onCreateView.
         */
        fun newInstance(favouriteChannels: Boolean): NewChannelsFragment {
            return NewChannelsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(FAVOURITE, favouriteChannels)
                }
            }
        }
    }
}
