/*
 * Shows a VPN notice with a "do not show again" checkbox. Both the cancel button and a cancel such
 * as back lead to closeDialog, which dismisses the dialog, reports the checkbox state to
 * dialogInterface and then runs the callback. onAttach(Context) reads the theme flag and TV mode
 * before onCreateView, so updateTheme can use them when the view is built. onConfigurationChanged
 * restyles only when the theme flag changed. The window width is a fraction of the screen width,
 * taken from a dimen resource that depends on the orientation, and is set in onStart and again on
 * each configuration change.
 */
package alnera.ru.ctv.Dialogs

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import alnera.ru.ctv.Dialogs.Interfaces.VPNNotificationDialogInterface
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.DialogVpnNotificationBinding
import alnera.ru.mathlibrary.TLoader

class VPNNotificationDialog : DialogFragment() {

    private var binding: DialogVpnNotificationBinding? = null
    /**
     * Chooses the TV button selector and text colour list in updateTheme; it is set only in
     * onAttach.
     */
    private var tvMode: Boolean = false
    /**
     * Cached so that onConfigurationChanged can compare it and skip restyling when the flag is
     * unchanged.
     */
    private var isWhiteTheme: Boolean = true

    /**
     * Set by the caller, and before the dialog attaches, or the onDialogShown notice is lost.
     */
    var dialogInterface: VPNNotificationDialogInterface? = null

    // Runs once the notice is closed (the onboarding goes on to its next step)
    private var callback: Runnable? = null

    /**
     * Replaces any callback set earlier; closeDialog runs it after the interface has been
     * notified.
     */
    fun setCallback(callback: Runnable) {
        this.callback = callback
    }

    companion object {
        @JvmStatic
        fun newInstance() = VPNNotificationDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature has to be called before the window's content is set, which happens after
        // onCreateView returns.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        binding = DialogVpnNotificationBinding.inflate(inflater).apply {
            cancelButton.setOnClickListener {
                closeDialog()
            }

            // Posted so that the scroll view is measured first; it takes focus only when there is
            // content below to scroll to (direction 1 is down).
            contentScrollView.post {
                val canScroll = binding?.contentScrollView?.canScrollVertically(1) ?: false
                binding?.contentScrollView?.isFocusable = canScroll
            }
        }

        // Runs after binding is assigned, because updateTheme reads every view through binding.
        updateTheme()

        return binding?.root
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back and other cancels take the same path as the button, so the checkbox state and the
        // callback are reported in either case.
        closeDialog() // Вызываем closeDialog() при закрытии диалога кнопкой "Назад"
    }

    // Оповещаем слушателя при присоединении к активности
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        dialogInterface?.onDialogShown() // Оповещаем, что диалог показан
    }

    override fun onStart() {
        super.onStart()

        // Устанавливаем ширину окна в зависимости от ориентации
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // прозрачный фон окна
        // onStart runs once the window exists; the first width is computed from the current pixel
        // width.
        setupDialogWidth(resources.displayMetrics.widthPixels)
    }

    private fun setupDialogWidth(screenWidth: Int) {
        val outValue = TypedValue()

        // The dimen holds a plain fraction read as a float, e.g. 0.8 × 1080 px gives a width of
        // 864 px.
        val dimenResId = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            R.dimen.dialog_width_percent_vertical
        else
            R.dimen.dialog_width_percent_horizontal

        resources.getValue(dimenResId, outValue, true)
        val width = screenWidth * outValue.float

        dialog?.window?.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val changeTheme = TLoader.getTheme(context)
        if (changeTheme != isWhiteTheme) {
            isWhiteTheme = changeTheme
            updateTheme()
        }

        // The new width in dp is converted to pixels before the fraction is applied.
        setupDialogWidth(Utils.pxFromDp(context, newConfig.screenWidthDp))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isWhiteTheme = TLoader.getTheme(context)
        tvMode = Utils.isRunOnTV(context)
    }

    /**
     * binding is never cleared, so the checkbox is still readable after dismiss(); the interface
     * is told first and the callback runs last.
     */
    private fun closeDialog() {
        dismiss()
        dialogInterface?.onDialogClosed(binding?.doNotShowAgainCheckBox?.isChecked ?: false)
        callback?.run()
    }

    /**
     * Called on view creation and on theme change; the focus listener set below replaces any
     * earlier one instead of adding to it.
     */
    private fun updateTheme() {
        binding?.root?.setBackgroundColor(
            resources.getColor(
                if (isWhiteTheme) {
                    R.color.colorDialogBackground
                } else {
                    R.color.colorDialogBackgroundDark
                }
            )
        )

        binding?.titleTextView?.setTextColor(
            resources.getColor(
                if (isWhiteTheme) {
                    R.color.colorDialogText
                } else {
                    R.color.colorDialogTextDark
                }
            )
        )

        binding?.descriptionTextView?.setTextColor(
            resources.getColor(
                if (isWhiteTheme) {
                    R.color.colorDialogTextGray
                } else {
                    R.color.colorDialogTextGrayDark
                }
            )
        )

        // Кнопка
        binding?.cancelButton?.setBackgroundResource(
            if (tvMode) {
                R.drawable.bg_selector_dialog_button_tv
            } else {
                R.drawable.bg_selector_dialog_info
            }
        )

        binding?.cancelButton?.setTextColor(
            resources.getColorStateList(
                if (tvMode) {
                    R.color.button_dialog_text_color_selector
                } else {
                    R.color.button_dialog_text_color_default
                }
            )
        )

        // Добавляем слушатель фокуса для чекбокса
        binding?.doNotShowAgainCheckBox?.setOnFocusChangeListener { _, hasFocus ->
            updateCheckBoxTextColor(binding?.doNotShowAgainCheckBox, hasFocus)
        }

        // Устанавливаем цвет текста чекбокса при первом запуске
        updateCheckBoxTextColor(binding?.doNotShowAgainCheckBox, binding?.doNotShowAgainCheckBox?.hasFocus() ?: false)
    }

    /**
     * The dark-theme text colour is used whenever the box has focus or the dark theme is on; only
     * an unfocused box in the light theme uses colorDialogText.
     */
    private fun updateCheckBoxTextColor(checkBox: CheckBox?, hasFocus: Boolean) {
        checkBox?.setTextColor(
            resources.getColor(
            if (isWhiteTheme && !hasFocus) {
                R.color.colorDialogText
            } else {
                R.color.colorDialogTextDark
            }
        ))
    }
}
