/*
 * Shows a screen where the user types an age, saves it through the settings view model when it
 * lies in 1..99, and then returns to the previous screen. The back button returns without saving.
 * The theme overrides pass the view model's answers to the base class. updateTheme paints every
 * view with either default or dark resources, depending on the inherited `theme` flag, and tints
 * the input cursor only on Android Q and newer.
 */
package alnera.ru.ctv.ui.fragments

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.FragmentUserAgeBinding
import alnera.ru.ctv.ui.fragments.viewmodels.SettingsViewModel
import com.google.android.material.textfield.TextInputLayout

@AndroidEntryPoint(BaseSettingsFragment::class)
class UserAgeFragment : Hilt_UserAgeFragment<FragmentUserAgeBinding>() {

    private val viewModel: SettingsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is assigned first because the listeners below and the return value read it
        // through `binding`.
        _binding = FragmentUserAgeBinding.inflate(layoutInflater, container, false)

        binding.buttonBack.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.buttonSave.setOnClickListener {
            binding.editText.clearFocus()

            try {
                // toInt throws NumberFormatException on empty or non-numeric text such as "" or
                // "12a". The catch below swallows it, so nothing is saved and the screen stays
                // open.
                val userAge = binding.editText.text.toString().toInt()

                // A number outside 1..99, such as 0 or 120, matches no branch, so it is ignored in
                // the same way.
                when (userAge){
                    in 1..99 -> {
                        viewModel.saveUserAge(userAge = userAge)
                        // The screen is left only after a successful save.
                        parentFragmentManager.popBackStack()
                    }
                }
            } catch (e: NumberFormatException) {

            }
        }

        return binding.root
    }

    override fun isAdaptiveTheme(): Boolean {
        return viewModel.isAdaptiveTheme(tvMode)
    }

    override fun isLightTheme(): Boolean {
        return viewModel.isLightTheme()
    }

    override fun updateTheme(isWhite: Boolean) {
        super.updateTheme(isWhite)



        binding.run {
            // When `theme` is true the default resources are used; when it is false the dark ones
            // are.
            toolbar.setBackgroundColor(resources.getColor(if (theme) R.color.colorToolbarDefault else R.color.colorToolbarDark))
            textViewTitle.setTextColor(ContextCompat.getColor(requireContext(), if (theme) R.color.colorLightGray600 else R.color.colorDarkGray500))

            buttonBack.background = resources.getDrawable(if (theme) R.drawable.selector_ic_back else R.drawable.selector_ic_back_dark)
            mainRoot.setBackgroundColor(resources.getColor(if (theme) R.color.colorBackgroundDefault else R.color.colorBackgroundDark))

            // These views are styled only while the fragment has a context.
            context?.let {
                textInputLayout.background = it.getDrawable(if (theme) R.drawable.background_with_border_default else R.drawable.background_with_border_dark)
                editText.setTextColor(ContextCompat.getColor(it, if (theme) R.color.colorLightGray600 else R.color.colorDarkGray500))

                // The helper relies on textCursorDrawable, which exists only from API 29.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    textInputLayout.setCursorColor(it.getColorStateList(if (theme) R.color.colorLightGray600 else R.color.colorDarkGray500))
                }
            }
        }
    }
}

/**
 * TextInputLayout.setCursorColor of Material 1.11+, which the Material 1.4.0 in the build lacks:
 * tints the text cursor of the layout's edit text.
 */
@RequiresApi(Build.VERSION_CODES.Q)
private fun TextInputLayout.setCursorColor(cursorColor: ColorStateList?) {
    // Leaves the cursor unchanged when there is no edit text or no cursor drawable.
    val editText = editText ?: return
    val cursorDrawable = editText.textCursorDrawable ?: return
    // mutate keeps the tint from spreading to other drawables that share the same state.
    val tinted = DrawableCompat.wrap(cursorDrawable).mutate()
    DrawableCompat.setTintList(tinted, cursorColor)
    editText.textCursorDrawable = tinted
}
