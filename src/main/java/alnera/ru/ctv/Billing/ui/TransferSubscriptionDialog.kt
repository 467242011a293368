/*
 * Shows a dialog asking whether to move a subscription from another named device to this one, and
 * reports the answer to the parent through the fragment result API. The other device's name comes
 * from the newInstance arguments or the saved state, and this device's name is looked up when the
 * view is built. setTheme reads the day or night flag and restyles every view, including the
 * description, whose two device names getSpanFormatText colours. Confirming posts the checkbox
 * state under a fixed request key and closes the dialog, while the close button posts nothing.
 */
package alnera.ru.ctv.Billing.ui

import android.content.res.Configuration
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import alnera.ru.ctv.Fragments.BaseDialogFragment
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.DialogTransferSubscriptionBinding
import alnera.ru.mathlibrary.TLoader
import alnera.ru.domain.ManualDI

class TransferSubscriptionDialog : BaseDialogFragment() {

    /**
     * Null until onCreateView inflates the layout, hence the safe calls; the confirm listener uses
     * !! because it can only fire once the view exists.
     */
    private var binding: DialogTransferSubscriptionBinding? = null

    private var transferDeviceName = ""
    private var thisDeviceName = ""

    /**
     * setTheme caches this so the TV branch in onCreateView can pick the button drawable for the
     * current theme.
     */
    private var isDayTheme = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The name is read from the saved state or, on a new instance, from the arguments. If the
        // key is absent, the field keeps its current value, which is empty on a new instance.
        transferDeviceName = savedInstanceState.getFromBundle("transfer_device_name") ?: transferDeviceName
        binding = DialogTransferSubscriptionBinding.inflate(inflater, container, false)

        // Must be set before setTheme, because the description text is built from both device
        // names.
        thisDeviceName = ManualDI.provideDeviceName(requireContext())

        // Runs before the TV branch below, which reads the isDayTheme value set here.
        setTheme()

        binding?.buttonTransferSubscription?.requestFocus()

        // The result holds only the checkbox state; on TV the box is hidden, so the result carries
        // whatever state the layout gave it.
        binding?.buttonTransferSubscription?.setOnClickListener {
            setFragmentResult(
                "transfer_subscription_request_key",
                bundleOf("mobile_priority_bundle_key" to binding!!.trafficCheckBox.isChecked)
            )
            dismiss()
        }

        binding?.closeButton?.setOnClickListener {
            dismiss()
        }

        // TV screens drop the checkbox and swap the button background for a TV selector drawable
        // that matches the theme.
        if (Utils.isRunOnTV(requireContext())) {
            binding?.trafficCheckBox?.visibility = View.GONE
            binding?.buttonTransferSubscription?.background =
                resources.getDrawable(
                    if (isDayTheme) R.drawable.bg_selector_dialog_button_tv
                    else R.drawable.bg_selector_dialog_button_tv_dark
                )
        }

        return binding?.root
    }

    /**
     * Formats the description with this device's name as the first argument and the transfer
     * device's name as the second, then colours each name by finding it in the formatted text.
     */
    private fun getSpanFormatText(isDayTheme: Boolean): SpannableString {
        val formatText = getString(R.string.is_need_transfer_from_description)
        val formatted = String.format(formatText, thisDeviceName, transferDeviceName)

        val spannable = SpannableString(formatted)

        // Example: if both names are "Phone", the text holds "Phone" twice; this span uses indexOf
        // and gets the first one, and the next span uses lastIndexOf and gets the second, so one
        // occurrence is not coloured twice.
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    if (isDayTheme) R.color.colorLightGray500 else R.color.colorDarkGray500
                )
            ),
            spannable.indexOf(thisDeviceName),
            spannable.indexOf(thisDeviceName) + thisDeviceName.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // With identical names, the second occurrence is the transfer device name
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    if (isDayTheme) R.color.colorLightGray500 else R.color.colorDarkGray500
                )
            ),
            if (thisDeviceName != transferDeviceName) spannable.indexOf(transferDeviceName) else spannable.lastIndexOf(transferDeviceName),
            (if (thisDeviceName != transferDeviceName) spannable.indexOf(transferDeviceName) else spannable.lastIndexOf(
                transferDeviceName
            )) + transferDeviceName.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }

    override fun onStart() {
        super.onStart()
        // Clears the window background so only the root view's themed drawable from setTheme is
        // visible.
        dialog?.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(requireContext(), android.R.color.transparent)
        )
    }

    override fun onResume() {
        super.onResume()
        context?.let { context ->
            val width = (context.resources.displayMetrics.widthPixels * 0.6).toInt()
            dialog!!.window!!.attributes = dialog!!.window!!.attributes.apply {
                this.width = width
            }
        }
    }

    fun isShowing(): Boolean {
        // False when no dialog object exists, as before the dialog is created.
        return dialog?.isShowing ?: false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Re-reads the theme and restyles the existing views when the configuration changes.
        setTheme()
    }

    private fun setTheme() {
        // Every branch below treats a true result as the day theme.
        isDayTheme = TLoader.getTheme(context)

        // Rebuilt on each call rather than once, so the name colours follow the theme too.
        binding?.textViewDescription?.text = getSpanFormatText(isDayTheme)
        binding?.root?.setBackgroundResource(
            if (isDayTheme) R.drawable.bg_dialog_cancel_subscription
            else R.drawable.bg_dialog_cancel_subscription_dark
        )
        binding?.trafficCheckBox?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isDayTheme) R.color.colorLightGray600 else R.color.colorDarkGray500
            )
        )
        binding?.trafficCheckBox?.setButtonDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                if (isDayTheme) R.drawable.check_box_selector else R.drawable.check_box_selector_dark
            )
        )
        binding?.textViewTitle?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isDayTheme) R.color.colorLightGray600 else R.color.colorDarkGray500
            )
        )
        binding?.textViewDescription?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isDayTheme) R.color.colorLightGray400 else R.color.colorDarkGray400
            )
        )
    }

    companion object {

        /**
         * Creates a TransferSubscriptionDialog
         * @param transferDeviceName user's device name for transfer subscription from
         */
        @JvmStatic
        fun newInstance(
            transferDeviceName: String
        ) = TransferSubscriptionDialog().apply {
            // Stored under the same key that onCreateView reads; getFromBundle falls back to these
            // arguments when there is no saved state.
            arguments = bundleOf(
                "transfer_device_name" to transferDeviceName,
            )
        }
    }
}
