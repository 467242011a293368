/*
 * The TV version of the info banner dialog, with a skip button in place of a close icon. It adds
 * focus handling suited to remote control navigation. The checkbox's text color depends on both
 * the theme and its focus. The content scroll view becomes focusable only after layout shows that
 * its content overflows.
 */
package alnera.ru.ctv.Dialogs.InfoBanner

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.DialogInfoBannerTvBinding

class InfoBannerDialogTV: BaseInfoBannerDialog() {

    private var binding: DialogInfoBannerTvBinding? = null

    override fun updateTheme() {
        binding?.run {
            root.setBackgroundColor(resources.getColor(if (whiteTheme) R.color.colorDialogBackground else R.color.colorDialogBackgroundDark))
            titleTextView.setTextColor(resources.getColor(if (whiteTheme) R.color.colorDialogText else R.color.colorDialogTextDark))
            descriptionTextView.setTextColor(resources.getColor(if (whiteTheme) R.color.colorDialogTextGray else R.color.colorDialogTextGrayDark))
            doNotShowAgainCheckBox.setTextColor(resources.getColor(if (whiteTheme) R.color.colorDialogText else R.color.colorDialogTextDark))
        }
        // The checkbox color depends on focus as well as theme, so it is reapplied after the
        // palette. Without this line it would keep the plain theme color from above.
        updateCheckBoxTextColor(checkBox, checkBox?.hasFocus() == true)
    }

    override fun getDialogLayout(): ViewGroup? {

        binding = DialogInfoBannerTvBinding.inflate(LayoutInflater.from(context))

        infoBanner?.let { data ->

            binding?.run {
                titleTextView.text = Html.fromHtml(data.title.ru)
                descriptionTextView.text = Html.fromHtml(data.description.ru)
                goButton.setOnClickListener { onGoClicked() }
                setupButtonText(goButton)
                skipButton.setOnClickListener { onSkipClicked() }

                skipButton.visibility = getSkipButtonVisibility()

                doNotShowAgainCheckBox.visibility = getCheckBoxVisibility()

                goButton.visibility = getGoButtonVisibility()
                checkBox = doNotShowAgainCheckBox

                // Each focus gain or loss recolors the checkbox text immediately.
                doNotShowAgainCheckBox.setOnFocusChangeListener { _, hasFocus ->
                    updateCheckBoxTextColor(binding?.doNotShowAgainCheckBox, hasFocus)
                }

                // The scroll view takes focus only when its content overflows
                contentScrollView.post {
                    // Posting defers the check until after layout. canScrollVertically(1) is true
                    // only when content extends below the visible area.
                    val canScroll = binding?.contentScrollView?.canScrollVertically(1) ?: false
                    binding?.contentScrollView?.isFocusable = canScroll
                }
            }
        }

        updateTheme()
        return binding?.root
    }

    private fun updateCheckBoxTextColor(checkBox: CheckBox?, hasFocus: Boolean) {
        // A focused checkbox always uses the dark text color. For example, in the white theme with
        // focus, the result is colorDialogTextDark. Only the white theme without focus gives
        // colorDialogText.
        val colorRes = if (whiteTheme && !hasFocus) {
            R.color.colorDialogText
        } else {
            R.color.colorDialogTextDark
        }
        val color = resources.getColor(colorRes)
        checkBox?.setTextColor(color)
    }

}
