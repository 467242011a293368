/*
 * Confirmation dialog for cancelling a subscription. The keep button only dismisses. The cancel
 * button posts an empty fragment result under "cancel_subscription_request_key" and then
 * dismisses, so a parent listening for that key learns of the choice. Colours and backgrounds
 * follow TLoader's day or night theme, and the keep button's background also depends on whether
 * ManualDI reports TV mode. setTheme runs when the view is created and again on each configuration
 * change.
 */
package alnera.ru.ctv.Billing.ui

import android.os.Bundle
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import alnera.ru.ctv.Fragments.BaseDialogFragment
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.DialogCancelSubscriptionBinding
import alnera.ru.mathlibrary.TLoader
import alnera.ru.domain.ManualDI

class CancelSubscriptionDialog : BaseDialogFragment() {

    private var binding: DialogCancelSubscriptionBinding? = null

    /**
     * Makes the window background transparent so only the root's themed drawable is seen; with no
     * dialog, nothing happens.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(requireContext(), android.R.color.transparent)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogCancelSubscriptionBinding.inflate(inflater, container, false)

        binding?.buttonSaveSubscription?.setOnClickListener {
            dismiss()
        }

        setTheme()

        // Focus starts on the keep button, so D-pad or keyboard input begins on the non-cancelling
        // choice.
        binding?.buttonSaveSubscription?.requestFocus()

        binding?.buttonCancelSubscription?.setOnClickListener {
            // The bundle is empty; only the request key carries meaning to the listener.
            setFragmentResult("cancel_subscription_request_key", bundleOf())
            dismiss()
        }

        return binding?.root
    }

    /**
     * False when there is no dialog.
     */
    fun isShowing() = dialog?.isShowing ?: false

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setTheme()
    }

    private fun setTheme() {
        val isDay = TLoader.getTheme(context)
        binding?.root?.setBackgroundResource(
            if (isDay) {
                R.drawable.bg_dialog_cancel_subscription
            } else {
                R.drawable.bg_dialog_cancel_subscription_dark
            }
        )
        // Only the keep button's background differs between TV and other devices; its text colour
        // is white in both branches.
        if (ManualDI.provideTvMode(requireContext())) {
            binding?.buttonSaveSubscription?.setBackgroundResource(
                if (isDay) {
                    R.drawable.bg_selector_dialog_button_tv
                } else {
                    R.drawable.bg_selector_dialog_button_tv_dark
                }
            )
            binding?.buttonSaveSubscription?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
        } else {
            binding?.buttonSaveSubscription?.setBackgroundResource(
                if (isDay) {
                    R.drawable.bg_dialog_accent_button
                } else {
                    R.drawable.bg_dialog_accent_button_dark
                }
            )
            binding?.buttonSaveSubscription?.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
        }
        binding?.buttonCancelSubscription?.setBackgroundResource(
            if (isDay) {
                R.drawable.bg_selector_dialog_button
            } else {
                R.drawable.bg_selector_dialog_button_dark
            }
        )
        // A colour state list, so the cancel button's text colour can change with the button's
        // state, such as focus or press.
        binding?.buttonCancelSubscription?.setTextColor(
            ContextCompat.getColorStateList(
                requireContext(),
                if (isDay) {
                    R.color.button_dialog_text_accent_color_selector
                } else {
                    R.color.button_dialog_text_accent_color_selector_dark
                }
            )
        )
        binding?.textViewTitle?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isDay) {
                    R.color.colorLightGray600
                } else {
                    R.color.colorDarkGray500
                }
            )
        )
        binding?.textViewDescription?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isDay) {
                    R.color.colorLightGray400
                } else {
                    R.color.colorDarkGray400
                }
            )
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(): CancelSubscriptionDialog {
            return CancelSubscriptionDialog()
        }
    }
}
