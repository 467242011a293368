/*
 * Shows a location permission prompt that the user cannot cancel and that is styled light or dark
 * from the TLoader.getTheme flag. The choice goes to the callback given to setListener: true for
 * the allow button, false for disallow. checkGravityAndBottomMargin places the window at the
 * bottom with an offset in portrait, and in the centre otherwise. The orientation field holds the
 * last orientation seen; a layout listener compares it on every pass and on a change hides,
 * repositions and reshows the dialog. onConfigurationChanged reapplies both the position and the
 * themed resources.
 */
package alnera.ru.ctv.Dialogs

import android.content.res.Configuration
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.DialogLocationPermissionBinding
import alnera.ru.mathlibrary.TLoader

class LocationPermissionDialog : DialogFragment() {

    /**
     * Assigned in onCreateView; every later use goes through safe calls, so styling calls made
     * before the view exists do nothing.
     */
    private var binding: DialogLocationPermissionBinding? = null
    /**
     * Stays null until setListener is called, and button clicks do nothing until then; the dialog
     * never dismisses itself, so the listener is the only reaction to a click.
     */
    private var listener: ((Boolean) -> Unit)? = null

    /**
     * Converted to pixels with the display density, e.g. 76 dp at density 3.0 gives a y offset of
     * 228 px.
     */
    private val BOTTOM_MARGIN = 76 // Значение в dp, которое будет отступом от низа экрана.
    /**
     * -1 matches no Configuration orientation; onCreateView replaces it with the real value before
     * the layout listener can read it.
     */
    private var orientation = -1  // Текущая ориентация устройства

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val isWhiteTheme = TLoader.getTheme(context)

        binding = DialogLocationPermissionBinding.inflate(inflater, container, false).apply {
            root.setBackgroundResource(
                if (isWhiteTheme) {
                    R.drawable.bg_dialog_location
                } else {
                    R.drawable.bg_dialog_location_dark
                }
            )

            imageViewIcon.setImageResource(
                if (isWhiteTheme) {
                    R.drawable.ic_location
                } else {
                    R.drawable.ic_location_dark
                }
            )

            textViewPermissionText.setTextColor(resources.getColor(if (isWhiteTheme) R.color.colorDialogLocationTextGray else R.color.colorDialogLocationTextGrayDark))
            // The app name fills the format argument of the string resource, and the result is
            // then parsed as HTML.
            textViewPermissionText.text = Html.fromHtml(getString(R.string.location_permission, resources.getString(R.string.app_name)))

            buttonLocationAllow.apply {
                setBackgroundResource(if (isWhiteTheme) R.drawable.bg_selector_dialog_location else R.drawable.bg_selector_dialog_location_dark)
                setOnClickListener {
                    listener?.invoke(true)
                }
                // Gives the allow button the initial focus, so key navigation starts there.
                requestFocus()
            }

            buttonLocationDisallow.apply {
                setBackgroundResource(if (isWhiteTheme) R.drawable.bg_selector_dialog_location else R.drawable.bg_selector_dialog_location_dark)
                setOnClickListener {
                    listener?.invoke(false)
                }
            }
        }

        // The dialog cannot be closed by back or by touching outside, so only the two buttons
        // answer it; the transparent window lets the root's drawable set the visible shape.
        dialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        // Сначала проверяем ориентацию и устанавливаем параметры
        checkGravityAndBottomMargin()
        // Stored after positioning, so the first layout pass sees no change and does not hide the
        // dialog.
        orientation = resources.configuration.orientation

        // При каждом проходе разметки проверяем, не сменилась ли ориентация
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener {
            // The listener fires on every layout pass, so this comparison keeps repositioning to
            // real orientation changes only.
            if (orientation != resources.configuration.orientation) {
                orientation = resources.configuration.orientation

                // Убираем диалог с экрана, перепозиционируем и показываем снова
                dialog?.hide()

                checkGravityAndBottomMargin()

                // The show is posted to the decor view's queue, so it runs after the current
                // layout pass rather than inside the listener.
                dialog?.window?.decorView?.post {
                    dialog?.show()
                }
            }
        }

        return binding?.root
    }

    // Вспомогательный метод для установки правильных параметров окна
    private fun checkGravityAndBottomMargin() {
        // With BOTTOM gravity the y attribute is the distance from the bottom edge; any
        // orientation other than portrait centres the window.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialog?.window?.setGravity(Gravity.BOTTOM)
            val layoutParams = dialog?.window?.attributes
            layoutParams?.y = (BOTTOM_MARGIN * resources.displayMetrics.density).toInt()
        } else {
            val layoutParams = dialog?.window?.attributes
            // Resets the portrait offset so that it does not shift the centred window.
            layoutParams?.y = 0
            dialog?.window?.setGravity(Gravity.CENTER)
        }
    }

    /**
     * Repeats the styling from onCreateView because the theme flag may have changed; the two
     * copies must be kept in step.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        checkGravityAndBottomMargin()

        val isWhiteTheme = TLoader.getTheme(context)
        binding?.root?.setBackgroundResource(
            if (isWhiteTheme) {
                R.drawable.bg_dialog_location
            } else {
                R.drawable.bg_dialog_location_dark
            }
        )

        binding?.imageViewIcon?.setImageResource(
            if (isWhiteTheme) {
                R.drawable.ic_location
            } else {
                R.drawable.ic_location_dark
            }
        )

        binding?.textViewPermissionText?.setTextColor(resources.getColor(if (isWhiteTheme) R.color.colorDialogLocationTextGray else R.color.colorDialogLocationTextGrayDark))
        binding?.textViewPermissionText?.text = Html.fromHtml(getString(R.string.location_permission, resources.getString(R.string.app_name)))

        binding?.buttonLocationAllow?.setBackgroundResource(
            if (isWhiteTheme) {
                R.drawable.bg_selector_dialog_location
            } else {
                R.drawable.bg_selector_dialog_location_dark
            }
        )

        binding?.buttonLocationDisallow?.setBackgroundResource(
            if (isWhiteTheme) {
                R.drawable.bg_selector_dialog_location
            } else {
                R.drawable.bg_selector_dialog_location_dark
            }
        )
    }

    /**
     * False while the fragment has no dialog.
     */
    val isShowing
        get() = dialog?.isShowing ?: false

    /**
     * Replaces any listener set earlier.
     */
    fun setListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }
}
