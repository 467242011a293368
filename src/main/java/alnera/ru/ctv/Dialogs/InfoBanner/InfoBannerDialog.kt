/*
 * The standard info banner dialog: it shows the banner's title and description as HTML, with a
 * close icon for skipping. It inflates the view binding, fills it from infoBanner and registers
 * its checkbox with the base class. Its window width is a fraction of the screen width, chosen by
 * orientation. That width is applied in onStart and again on every configuration change.
 */
package alnera.ru.ctv.Dialogs.InfoBanner

import android.content.res.Configuration
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.DialogInfoBannerBinding

class InfoBannerDialog: BaseInfoBannerDialog() {

    private var binding: DialogInfoBannerBinding? = null

    override fun updateTheme() {
        binding?.run {
            // Each view switches between a light and a dark resource. This runs once after
            // inflation and again when the base class detects a theme change.
            root.setBackgroundColor(resources.getColor(if (whiteTheme) R.color.colorDialogBackground else R.color.colorDialogBackgroundDark))
            titleTextView.setTextColor(resources.getColor(if (whiteTheme) R.color.colorDialogText else R.color.colorDialogTextDark))
            descriptionTextView.setTextColor(resources.getColor(if (whiteTheme) R.color.colorDialogTextGray else R.color.colorDialogTextGrayDark))
            closeImageView.setBackgroundResource(if (whiteTheme) R.drawable.ic_close else R.drawable.ic_close_dark)
            doNotShowAgainCheckBox.setTextColor(resources.getColor(if (whiteTheme) R.color.colorDialogText else R.color.colorDialogTextDark))
        }
    }

    override fun onStart() {
        super.onStart()
        // Sized after super.onStart, once the dialog window exists.
        setupDialogWidth(resources.displayMetrics.widthPixels)
    }

    private fun setupDialogWidth(screenWidth: Int) {
        val widthPercent = TypedValue()

        val widthResId = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            R.dimen.dialog_width_percent_vertical else R.dimen.dialog_width_percent_horizontal

        // Reads a fractional dimen resource as a float. For example, a 1080 px screen with a value
        // of 0.9 gives a window 972 px wide with wrap-content height.
        resources.getValue(widthResId, widthPercent, true)
        val dialogWidth = (screenWidth * widthPercent.float).toInt()
        dialog?.window?.run {
            setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The width comes from the new configuration's dp width converted to pixels. Orientation
        // is still read from resources inside setupDialogWidth.
        setupDialogWidth(Utils.pxFromDp(context, newConfig.screenWidthDp))
    }

    override fun getDialogLayout(): ViewGroup? {

        binding = DialogInfoBannerBinding.inflate(LayoutInflater.from(context))

        // With a null banner, no text or listeners are set, but the layout is still themed and
        // returned.
        infoBanner?.let { data ->

            binding?.run {
                titleTextView.text = Html.fromHtml(data.title.ru)
                descriptionTextView.text = Html.fromHtml(data.description.ru)
                // Needed so links inside the description HTML respond to taps.
                descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
                goButton.setOnClickListener { onGoClicked() }
                setupButtonText(goButton)
                closeImageView.setOnClickListener { onSkipClicked() }

                doNotShowAgainCheckBox.visibility = getCheckBoxVisibility()

                goButton.visibility = getGoButtonVisibility()

                closeImageView.visibility = getSkipButtonVisibility()

                // Handing the checkbox to the base class lets closeDialog read whether it is
                // ticked.
                checkBox = doNotShowAgainCheckBox
            }
        }

        updateTheme()
        return binding?.root
    }

}
