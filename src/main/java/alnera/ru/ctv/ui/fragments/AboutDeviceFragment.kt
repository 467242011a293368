/*
 * Settings screen that shows the app version and code, an analytics uid, the device id and model,
 * and the subscription email, each line hidden when its value is empty. Colours follow the light
 * or dark theme chosen by BaseFragment: assigning _binding triggers a forced updateTheme, and
 * later theme changes call it again. SettingsViewModel decides whether the theme follows the
 * device, taking tvMode into account, and which theme applies otherwise.
 */
package alnera.ru.ctv.ui.fragments

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.Others.UserAgent
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.FragmentAboutDeviceBinding
import alnera.ru.ctv.ui.fragments.viewmodels.SettingsViewModel
import tv.alnera.vitrinaevents.TechAnalytics

@AndroidEntryPoint(BaseFragment::class)
class AboutDeviceFragment : Hilt_AboutDeviceFragment<FragmentAboutDeviceBinding>() {

    private val viewModel: SettingsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Setting _binding runs BaseFragment's forced theme check, so updateTheme paints these
        // views before the back button and data are set up; binding is already non-null by then
        // because the setter stores the field first.
        _binding = FragmentAboutDeviceBinding.inflate(layoutInflater, container, false)
        binding.buttonBack.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        updateDeviceData()
        return binding.root
    }

    override fun isAdaptiveTheme(): Boolean = viewModel.isAdaptiveTheme(tvMode)

    override fun isLightTheme(): Boolean = viewModel.isLightTheme()

    override fun updateTheme(isWhite: Boolean) {
        super.updateTheme(isWhite)
        // theme true means the light theme, so the info texts turn black on it and white on the
        // dark one.
        val color = if (theme) Color.BLACK else Color.WHITE
        // Toolbar, title, back icon and background need a context to resolve resources and are
        // skipped when the fragment is detached; the plain text colours below do not need one.
        context?.let { ctx ->
            binding.run {
                toolbar.setBackgroundColor(ContextCompat.getColor(ctx, if (theme) R.color.colorToolbarDefault else R.color.colorToolbarDark))
                textViewTitle.setTextColor(ContextCompat.getColor(ctx, if (theme) R.color.colorLightGray600 else R.color.colorDarkGray500))
                buttonBack.background = ContextCompat.getDrawable(ctx, if (theme) R.drawable.selector_ic_back else R.drawable.selector_ic_back_dark)
                mainRoot.setBackgroundColor(ContextCompat.getColor(ctx, if (theme) R.color.colorBackgroundDefault else R.color.colorBackgroundDark))
            }
        }
        binding.run {
            versionAppTextView.setTextColor(color)
            uidTextView.setTextColor(color)
            deviseIdTextView.setTextColor(color)
            deviceModelTextView.setTextColor(color)
            paymentEmailTextView.setTextColor(color)
            nextPaymentDateTextView.setTextColor(color)
        }
    }

    fun updateDeviceData() {
        binding.run {
            versionAppTextView.text = getString(R.string.version_app, UserAgent.getVersionName(), UserAgent.getVersionCode())
            val uid = TechAnalytics.getUid()
            if (uid.isNotEmpty()) {
                uidTextView.visibility = View.VISIBLE
                uidTextView.text = getString(R.string.uid, uid)
            } else {
                uidTextView.visibility = View.GONE
            }

            // Device id and name are passed through Uri.decode before display; with no context
            // both fall back to empty and their lines are hidden.
            val deviceId = context?.let { Uri.decode(UserAgent.getDeviceId(it)) } ?: ""
            if (deviceId.isNotEmpty()) {
                deviseIdTextView.visibility = View.VISIBLE
                deviseIdTextView.text = getString(R.string.device_id, deviceId)
            } else {
                deviseIdTextView.visibility = View.GONE
            }

            val deviceName = context?.let { Uri.decode(UserAgent.getDeviceName(it)) } ?: ""
            if (deviceName.isNotEmpty()) {
                deviceModelTextView.visibility = View.VISIBLE
                deviceModelTextView.text = getString(R.string.device_model, deviceName)
            } else {
                deviceModelTextView.visibility = View.GONE
            }

            val email = viewModel.getSubscriptionEmail()
            // Unlike the other values, the email may be null, which hides the line just like an
            // empty value.
            if (email.isNullOrEmpty()) {
                paymentEmailTextView.visibility = View.GONE
            } else {
                paymentEmailTextView.visibility = View.VISIBLE
                paymentEmailTextView.text = getString(R.string.payment_email, email)
            }
        }
    }
}
