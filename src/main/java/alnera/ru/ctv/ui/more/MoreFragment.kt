/*
 * Shows the "more" menu as a Compose screen hosted in a view-binding layout and themed from the
 * view model's theme flow. Opening settings pushes a new screen onto the parent fragment manager's
 * back stack. Rating, reporting and sharing are handed to the hosting activity through
 * HostInterface, which is captured in onAttach. Theme choices are delegated to MoreViewModel.
 */
package alnera.ru.ctv.ui.more

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.ui.fragments.BaseFragment
import alnera.ru.ctv.R
import alnera.ru.ctv.Constants.Enums.RateBarSource
import alnera.ru.ctv.databinding.FragmentMoreBinding
import alnera.ru.ctv.ui.fragments.SettingsFragment
import alnera.ru.ctv.ui.fragments.channels.HostInterface
import alnera.ru.ctv.ui.kit.compose.AppTheme

@AndroidEntryPoint(BaseFragment::class)
class MoreFragment : Hilt_MoreFragment<FragmentMoreBinding>() {

    private val viewModel: MoreViewModel by viewModels()

    /**
     * Set only when the attaching context implements HostInterface; otherwise it stays null and
     * the rate, report and share actions silently do nothing through the safe calls.
     */
    var hostInterface: HostInterface? = null

    override fun isAdaptiveTheme(): Boolean = viewModel.isAdaptiveTheme(tvMode)

    override fun isLightTheme(): Boolean = viewModel.isLightTheme()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HostInterface) {
            hostInterface = context
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning here from the back stack restores user-chosen
        // orientation.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMoreBinding.inflate(inflater, container, false)

        binding.composeView.setContent {
            AppTheme(viewModel.themeFlow) {
                // Settings replaces this fragment in fragment_container and is added to the back
                // stack so Back returns here; commitAllowingStateLoss lets the commit go through
                // even after state has been saved.
                MoreScreen(
                    openSettings = {
                        parentFragmentManager
                            .beginTransaction()
                            .replace(R.id.fragment_container, SettingsFragment())
                            .addToBackStack(null)
                            .commitAllowingStateLoss()
                    },
                    rateApp = { hostInterface?.openEstimate(RateBarSource.MORE) },
                    report = { hostInterface?.openReportDialogFromMenu() },
                    shareApp = { hostInterface?.shareApp() }
                )
            }
        }

        return binding.root
    }

}
