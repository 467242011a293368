/*
 * Builds, themes and shows a dialog from the dialog_have_subscription layout, and returns it
 * already visible. The whiteTheme flag picks between paired light and dark resources for the
 * cancel button, title, content text and root background. The tvMode flag decides whether the
 * close image or the cancel button is the only control shown. Either control cancels the dialog,
 * and every dismissal ends in the caller's listener.
 */
package alnera.ru.ctv.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import kotlin.jvm.JvmStatic
import alnera.ru.ctv.R

class HaveSubscriptionDialog {

    /**
     * Callback run once the dialog is gone, whether it was closed by the visible control, by back,
     * or by a dismiss on the returned Dialog.
     */
    interface OnDismissListener {
        fun onDismissed()
    }

    companion object {
        @JvmStatic
        fun showDialog(
            context: Context,
            tvMode: Boolean,
            whiteTheme: Boolean,
            listener: OnDismissListener
        ): Dialog {
            val dialog = Dialog(context)
            dialog.setContentView(R.layout.dialog_have_subscription)
            val closeImageView = dialog.findViewById<ImageView>(R.id.close_image_view)
            val cancelButton = dialog.findViewById<Button>(R.id.cancel_button)

            if (whiteTheme) {
                // Light and dark cases use different selector drawables, so the button's pressed
                // and focused looks follow the theme too.
                cancelButton.background =
                    context.getDrawable(R.drawable.bg_selector_dialog_info_tv)
            } else {
                cancelButton.background =
                    context.getDrawable(R.drawable.bg_selector_dialog_info_tv_dark)
            }

            val titleTextView = dialog.findViewById<TextView>(R.id.title_text_view)
            titleTextView.setTextColor(
                context.resources.getColor(
                    if (whiteTheme) {
                        R.color.dialog_title
                    } else {
                        R.color.dialog_title_dark
                    }
                )
            )
            // The window background is made transparent, so only the themed root view group's
            // color fills the dialog area.
            val window = dialog.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val contentTextView = dialog.findViewById<TextView>(R.id.content_text_view)
            contentTextView.setTextColor(
                context.resources.getColor(
                    if (whiteTheme) {
                        R.color.dialog_content
                    } else {
                        R.color.dialog_content_dark
                    }
                )
            )

            val linearLayout = dialog.findViewById<ViewGroup>(R.id.root_view_group)
            linearLayout.setBackgroundColor(
                context.resources.getColor(
                    if (whiteTheme) {
                        R.color.colorDialogBackground
                    } else {
                        R.color.colorDialogBackgroundDark
                    }
                )
            )

            // Exactly one of the two controls is visible: the cancel button on TV, the close image
            // elsewhere. Both call cancel(), which also fires the dismiss listener set below.
            if (tvMode) {
                closeImageView.visibility = View.GONE
                cancelButton.visibility = View.VISIBLE

                cancelButton.setOnClickListener {
                    dialog.cancel()
                }
            } else {
                closeImageView.visibility = View.VISIBLE
                cancelButton.visibility = View.GONE

                closeImageView.setOnClickListener {
                    dialog.cancel()
                }
            }

            // The width is widened to the full screen by writing the changed attributes back to
            // the window before show(), so the first layout already uses it.
            val layoutParams = window.attributes

            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
            dialog.setOnDismissListener { listener.onDismissed() }

            dialog.show()

            return dialog
        }
    }
}
