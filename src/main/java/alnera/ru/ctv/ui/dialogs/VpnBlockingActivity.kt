/*
 * A full-screen blocking screen shown while a VPN is active and the presets repository has VPN
 * blocking enabled. onCreate inflates the binding and applies layout and theme, and onResume
 * checks the condition again each time the screen comes back. Once the condition no longer holds,
 * the whole task is replaced by MainActivity. The cancel button rechecks the VPN and, once it is
 * off, forces a config and playlist update before that restart, while back closes the task's
 * activities. An analytics event is sent the first time the screen resumes while blocking.
 */
package alnera.ru.ctv.ui.dialogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import io.appmetrica.analytics.AppMetrica
import kotlin.jvm.JvmStatic
import alnera.ru.ctv.MainActivity
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.DialogVpnBlockingBinding
import alnera.ru.ctv.ui.kit.NewContextWrapper
import alnera.ru.mathlibrary.TLoader
import alnera.ru.domain.ManualDI

class VpnBlockingActivity : AppCompatActivity() {

    private lateinit var binding: DialogVpnBlockingBinding
    /**
     * Set after the first analytics report, so repeated resumes of the same instance send it only
     * once. It is not saved in the bundle, so a recreated activity reports again.
     */
    private var vpnWindowShownReported = false

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(NewContextWrapper(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogVpnBlockingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val isTvMode = Utils.isRunOnTV(this)
        updateContentWidth(isTvMode)
        updateIconLayout(isTvMode)

        binding.cancelButton.setOnClickListener { recheckVpnAndFinish() }

        // Back never returns to the screens below. finishAffinity finishes this activity and those
        // beneath it in the task that share its affinity.
        onBackPressedDispatcher.addCallback(this, true) {
            finishAffinity()
        }

        updateTheme(isTvMode)
    }

    override fun onResume() {
        super.onResume()

        // If blocking no longer applies, for example because the VPN was turned off while this
        // screen was paused, it goes straight back to MainActivity without a forced update.
        if (!shouldShowBlockingScreen()) {
            restartMainActivity(forceUpdateContent = false)
            return
        }

        if (!vpnWindowShownReported) {
            AppMetrica.reportEvent("Показ окна VPN")
            vpnWindowShownReported = true
        }

        // Layout and theme are applied again on every resume, so a theme change made while away
        // shows up. On first launch this repeats what onCreate already did.
        val isTvMode = Utils.isRunOnTV(this)
        updateContentWidth(isTvMode)
        updateIconLayout(isTvMode)
        updateTheme(isTvMode)
    }

    private fun recheckVpnAndFinish() {
        // While the VPN is still on, the button does nothing and the screen stays.
        if (Utils.isVpnActive(this)) {
            return
        }

        restartMainActivity(forceUpdateContent = true)
    }

    private fun shouldShowBlockingScreen(): Boolean {
        // Both conditions must hold: with blocking disabled in presets, an active VPN alone does
        // not keep this screen.
        val isBlockingEnabled = ManualDI.providePresetsRepository(this).isBlockingVpnDialogEnabled()
        return isBlockingEnabled && Utils.isVpnActive(this)
    }

    private fun updateTheme(isTvMode: Boolean) {
        val isWhiteTheme = TLoader.getTheme(this)

        binding.vpnIconImageView.setImageResource(
            if (isWhiteTheme) R.mipmap.ic_vpn_blocking_tv_white else R.mipmap.ic_vpn_blocking_tv_dark,
        )

        binding.root.setBackgroundColor(
            resources.getColor(
                if (isWhiteTheme) R.color.colorDialogBackground else R.color.colorDarkGray000,
            ),
        )

        binding.titleTextView.setTextColor(
            resources.getColor(
                if (isWhiteTheme) R.color.colorDialogText else R.color.colorDialogTextDark,
            ),
        )

        binding.descriptionTextView.setTextColor(
            resources.getColor(
                if (isWhiteTheme) R.color.colorDialogTextGray else R.color.colorDarkGray400,
            ),
        )

        // The button's background and text colors depend only on TV mode, not on the light or dark
        // theme.
        binding.cancelButton.setBackgroundResource(
            if (isTvMode) R.drawable.bg_selector_dialog_button_tv else R.drawable.bg_selector_dialog_info,
        )
        binding.cancelButton.setTextColor(
            resources.getColorStateList(
                if (isTvMode) R.color.button_dialog_text_color_selector else R.color.button_dialog_text_color_default,
            ),
        )
    }

    private fun updateContentWidth(isTvMode: Boolean) {
        val layoutParams = binding.contentContainer.layoutParams
        layoutParams.width = if (isTvMode) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            val horizontalPadding = binding.root.paddingStart + binding.root.paddingEnd
            // On phones the container is capped at 344 dp but is never wider than the screen minus
            // the root's start and end padding. For example, if 344 dp comes to 688 px on a 600 px
            // screen with 16 px padding on each side, the width is 568 px.
            minOf(Utils.pxFromDp(this, 344), resources.displayMetrics.widthPixels - horizontalPadding)
        }
        binding.contentContainer.layoutParams = layoutParams
    }

    private fun updateIconLayout(isTvMode: Boolean) {
        // The VPN icon is shown only in TV mode.
        if (!isTvMode) {
            binding.vpnIconImageView.visibility = View.GONE
            return
        }

        binding.vpnIconImageView.visibility = View.VISIBLE
    }

    private fun restartMainActivity(forceUpdateContent: Boolean) {
        if (forceUpdateContent) {
            // Only the button path forces the config and playlist refresh; the onResume path
            // restarts with the existing content.
            ManualDI.provideUpdatePlaylistUseCase(this).forceUpdateConfigAndPlaylist()
        }

        val intent = Intent(this, MainActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK clears this activity and everything else in the
            // task, so MainActivity starts as the only activity.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        finish()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            // A plain intent with no extras, because the screen decides everything itself from
            // presets and the current VPN state.
            return Intent(context, VpnBlockingActivity::class.java)
        }
    }
}
