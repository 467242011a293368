/*
 * A dialog base class that shows one info banner and closes it. It applies the banner's rules for
 * skipping, for the "show once" checkbox and for the link button. Subclasses build the views in
 * getDialogLayout and hand their checkbox back through checkBox. They also recolor those views in
 * updateTheme whenever whiteTheme changes. Set infoBanner before the dialog is shown, because its
 * setter fixes cancelability and view creation reads it. Every close path, skip or cancel, ends in
 * closeDialog, which reports to dialogInterface.
 */
package alnera.ru.ctv.Dialogs.InfoBanner

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import alnera.ru.ctv.Others.InfoBanner.InfoBanner
import alnera.ru.ctv.Others.InfoBanner.InfoBannerBrowser
import alnera.ru.mathlibrary.TLoader

abstract class BaseInfoBannerDialog: DialogFragment() {

    var infoBanner: InfoBanner? = null
        set(value) {
            field = value
            // Cancelability follows isSkippable, so a banner with nonSkippable 1, or a null
            // banner, cannot be dismissed by back press or an outside tap.
            isCancelable = isSkippable()
        }
    var dialogInterface: BaseInfoBannerDialogInterface? = null
    /**
     * Stays null until a subclass assigns it in getDialogLayout; while null, closeDialog treats
     * the box as unchecked.
     */
    protected var checkBox: CheckBox? = null
    var whiteTheme = true

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // A transparent window lets only the inflated layout's own background show.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The feature request must come before any content is set, so it runs here, before the
        // layout is built.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Read before getDialogLayout so the subclass's first updateTheme call uses the current
        // theme.
        whiteTheme = TLoader.getTheme(context)
        return getDialogLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val theme = TLoader.getTheme(context)
        // Views are repainted only when the theme value actually flipped.
        if (theme != whiteTheme) {
            whiteTheme = theme
            updateTheme()
        }
    }

    protected fun onSkipClicked() {
        // dismiss() does not trigger onCancel, so closeDialog is called here to report the close.
        dismiss()
        closeDialog()
    }

    protected fun onGoClicked() {
        // A null or empty url, or a detached fragment, makes this a no-op, and the dialog stays
        // open.
        val url = infoBanner?.url
        url?.let {
            context?.let { ctx ->
                if (url.isNotEmpty()) {
                    InfoBannerBrowser.openLink(requireContext(), url)
                }
            }
        }
    }

    /**
     * Reached on back press or an outside tap, which only happens when isCancelable is true.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        closeDialog()
    }

    private fun closeDialog() {
        // The banner is excluded only when the checkbox was visible and ticked. The closed
        // callback then fires in every case, after any exclusion.
        if (isCheckBoxShow() && isCheckBoxChecked()) {
            infoBanner?.id
                ?.let { dialogInterface?.onNeedToExceptBanner(it) }
        }
        dialogInterface?.onDialogClosed()
    }

    protected fun getGoButtonVisibility(): Int {
        val url = infoBanner?.url
        // The Go button is hidden for exactly the same urls that onGoClicked would ignore.
        if (url.isNullOrEmpty()) {
            return View.GONE
        } else {
            return View.VISIBLE
        }
    }

    private fun isCheckBoxShow(): Boolean {
        // Only a showOnce value of exactly 1 shows the checkbox; any other value hides it.
        return infoBanner != null && infoBanner?.showOnce == 1
    }

    protected fun getCheckBoxVisibility(): Int {
        if (isCheckBoxShow()) {
            return View.VISIBLE
        } else {
            return View.GONE
        }
    }

    private fun isSkippable(): Boolean {
        return infoBanner != null && infoBanner?.nonSkippable == 0
    }

    protected fun getSkipButtonVisibility(): Int {
        if (isSkippable()) {
            return View.VISIBLE
        } else {
            return View.GONE
        }
    }

    private fun isCheckBoxChecked(): Boolean {
        return checkBox != null && checkBox?.isChecked == true
    }

    protected fun setupButtonText(button: Button?) {
        val text = infoBanner?.buttonText
        // An empty or missing text keeps the button's label from the layout.
        if (!text.isNullOrEmpty() && button != null) {
            button.text = text
        }
    }

    /**
     * Called from onCreateView, and the view it returns becomes the dialog's content.
     */
    protected abstract fun getDialogLayout(): ViewGroup?

    protected abstract fun updateTheme()

}
