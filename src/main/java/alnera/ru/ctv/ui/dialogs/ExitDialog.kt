/*
 * Shows a two-button dialog asking whether to leave the app. The stay button and the back key only
 * dismiss it. The exit button first posts an empty fragment result under
 * EXIT_APP_DIALOG_REQUEST_KEY and then dismisses, so whatever listens for that key decides what
 * exiting means. setTheme picks backgrounds and colors from TLoader.getTheme after the view is
 * created and again on each configuration change.
 */
package alnera.ru.ctv.ui.dialogs

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.DialogExitBinding
import alnera.ru.ctv.ui.fragments.sidebar.EXIT_APP_DIALOG_REQUEST_KEY
import alnera.ru.mathlibrary.TLoader

class ExitDialog : alnera.ru.ctv.Fragments.BaseDialogFragment() {

    private var binding: DialogExitBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogExitBinding.inflate(inflater, container, false)
        binding?.buttonStayInApp?.setOnClickListener { dismiss() }
        // Focus starts on the stay button, so pressing the confirm key without moving focus keeps
        // the user in the app.
        binding?.buttonStayInApp?.requestFocus()
        binding?.buttonExitApp?.setOnClickListener {
            setFragmentResult(EXIT_APP_DIALOG_REQUEST_KEY, bundleOf())
            dismiss()
        }
        // Tied to the view lifecycle, so this back override goes away when the view is destroyed;
        // while it is active, back dismisses the dialog instead of reaching the activity.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) { dismiss() }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ExitDialogStyle)
        setTheme()
    }

    /**
     * False while no dialog has been created.
     */
    fun isShowing() = this.dialog?.isShowing ?: false

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setTheme()
    }

    private fun setTheme() {
        // A true result selects the light drawables and colors below, and false selects the dark
        // variants.
        val isLightTheme = TLoader.getTheme(context)
        val backgroundRes = if (isLightTheme) R.drawable.bg_dialog_exit else R.drawable.bg_dialog_exit_dark
        dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), backgroundRes))
        val layoutParams = binding?.root?.layoutParams

        val density = requireContext().resources.displayMetrics.density
        // A fixed 400dp width converted to pixels; at density 2.0 this is 800 px.
        layoutParams?.width = (400 * density).toInt()
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Reassigning the params makes the root view lay out again with the new width.
        binding?.root?.layoutParams = layoutParams
        // The same drawable goes on both the window and the root view.
        binding?.root?.setBackgroundResource(backgroundRes)
        binding?.buttonStayInApp?.setBackgroundResource(
            if (isLightTheme) {
                R.drawable.bg_selector_dialog_exit_button
            } else {
                R.drawable.bg_selector_dialog_exit_button_dark
            }
        )
        binding?.buttonStayInApp?.setTextColor(
            ContextCompat.getColorStateList(
                requireContext(),
                if (isLightTheme) {
                    R.color.button_dialog_exit_text_selector
                } else {
                    R.color.button_dialog_exit_text_selector_dark
                }
            )
        )
        binding?.buttonExitApp?.setBackgroundResource(
            if (isLightTheme) {
                R.drawable.bg_selector_dialog_exit_button
            } else {
                R.drawable.bg_selector_dialog_exit_button_dark
            }
        )
        binding?.buttonExitApp?.setTextColor(
            ContextCompat.getColorStateList(
                requireContext(),
                if (isLightTheme) {
                    R.color.button_dialog_exit_text_selector
                } else {
                    R.color.button_dialog_exit_text_selector_dark
                }
            )
        )
        // Title and description get plain colors rather than the state lists used by the buttons.
        binding?.textViewTitle?.setTextColor(ContextCompat.getColor(requireContext(), if (isLightTheme) R.color.colorLightGray600 else R.color.colorDarkGray500))
        binding?.textViewDescription?.setTextColor(ContextCompat.getColor(requireContext(), if (isLightTheme) R.color.colorLightGray400 else R.color.colorDarkGray400))
    }

    companion object {
        @JvmStatic
        fun newInstance(): ExitDialog {
            return ExitDialog()
        }
    }
}
