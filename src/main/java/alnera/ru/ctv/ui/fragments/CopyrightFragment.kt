package alnera.ru.ctv.ui.fragments

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.JvmStatic
import alnera.ru.ctv.Others.SimpleDialog
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.Others.WebViewDialog
import alnera.ru.ctv.Others.getFirstAndLastIndexOfPhrase
import alnera.ru.ctv.Others.observeAsEvent
import alnera.ru.ctv.Others.sendMail
import alnera.ru.ctv.Others.toPx
import alnera.ru.ctv.R
import alnera.ru.ctv.Statitics.CopyrightReporter
import alnera.ru.ctv.Statitics.CopyrightSource
import alnera.ru.ctv.ViewModels.CopyrightViewModel
import alnera.ru.ctv.databinding.FragmentCopyrightBinding
import alnera.ru.domain.ManualDI

class CopyrightFragment : BaseFragment<FragmentCopyrightBinding>() {

    /**
     * Assigned in onAttach and read by isAdaptiveTheme and isLightTheme, so those must not be
     * called before attachment or the lateinit access throws.
     */
    private lateinit var viewModel: CopyrightViewModel

    override fun isAdaptiveTheme(): Boolean {
        return viewModel.isAdaptiveTheme(tvMode)
    }

    override fun isLightTheme(): Boolean {
        return viewModel.isLightTheme()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = ManualDI.provideCopyrightViewModel(this, context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's layoutInflater property rather than the inflater parameter.
        // attachToParent is false because the returned root is what gets added to the container.
        _binding = FragmentCopyrightBinding.inflate(layoutInflater, container, false)

        binding.buttonBack.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // The sub-title resource is a format string whose placeholder receives the app name.
        binding.subTitleTextView.text =
            String.format(getString(R.string.copyright_sub_title), getString(R.string.app_name))

        binding.privacyPolicyTextView.setOnClickListener {
            openPrivacyPolicy()
        }

        binding.termsOfUseTextView.setOnClickListener {
            openTermsOfUse()
        }

        binding.writeButton.setOnClickListener {
            // The report is sent before the mail client is launched, so it is recorded even if no
            // mail app handles the request.
            sendContactUsEvent()

            val appName = getString(R.string.app_name)
            context?.sendMail(
                getString(R.string.copyright_email),
                "",
                "Feedback by $appName",
                buildFeedbackMailBody(appName)
            )
        }

        // Applies the layout for the current configuration at creation time, instead of waiting
        // for a later onOrientationChanged call.
        setOrientation(resources.configuration.orientation)

        // In TV mode the mail button is hidden. The focus listeners ignore the hasFocus argument,
        // and setForegroundColorSpan reads isFocused from the view itself, so the underline
        // follows focus.
        if (tvMode) {
            binding.writeButton.visibility = View.GONE

            binding.privacyPolicyTextView.setOnFocusChangeListener { view, _ ->
                setForegroundColorSpan(view as TextView)
            }

            binding.termsOfUseTextView.setOnFocusChangeListener { view, _ ->
                setForegroundColorSpan(view as TextView)
            }
        }

        return binding.root
    }

    private fun sendContactUsEvent() {
        // Bundle.getInt returns 0 when the key is missing, so a fragment built without newInstance
        // reports as ordinal 0. If getSource yields null, no event is sent.
        arguments?.getInt(FROM)?.let { from ->
            CopyrightSource.getSource(from)?.let { source ->
                CopyrightReporter.sendEvent(source, true)
            }
        }
    }

    /**
     * trimIndent strips the common indentation and drops the blank first and last lines. The
     * whitespace-only line after the separator survives as an empty line, so the body ends below
     * the rule, leaving room for the user's text.
     */
    private fun buildFeedbackMailBody(appName: String) =
        """
            app_name: $appName
            app_bundle: alnera.ru.ctv
            region_iso3166_2: ${viewModel.getIsoRegion()}
            ________________________________________
            
        """.trimIndent()

    private fun openPrivacyPolicy() {
        // The URL is delivered by the view model's privacyPolicy through observeAsEvent. If
        // showing the web dialog throws, the catch opens a simple dialog whose message embeds that
        // URL, passing Utils.checkBrowser's result as the last argument.
        viewModel.privacyPolicy.observeAsEvent(viewLifecycleOwner) { url ->
            try {
                val dialog = WebViewDialog()
                dialog.show(requireContext(), url, "")
            } catch (e: Exception) {
                SimpleDialog.show(
                    requireContext(),
                    requireContext().getString(R.string.personal_data_processing_policy),
                    String.format(
                        requireContext().getString(R.string.personal_data_processing_policy_error),
                        url
                    ),
                    Utils.checkBrowser(requireContext())
                )
            }
        }
    }

    private fun openTermsOfUse() {
        // Same flow as openPrivacyPolicy, but driven by userAgreement and using the terms of use
        // title and error strings.
        viewModel.userAgreement.observeAsEvent(viewLifecycleOwner) { url ->
            try {
                val dialog = WebViewDialog()
                dialog.show(requireContext(), url, "")
            } catch (e: Exception) {
                SimpleDialog.show(
                    context,
                    requireContext().getString(R.string.terms_of_use),
                    String.format(
                        requireContext().getString(R.string.terms_of_use_error),
                        url
                    ),
                    Utils.checkBrowser(requireContext())
                )
            }
        }
    }

    /**
     * Runs after the base class updates its theme. It rebuilds the description so the email span
     * and every view color match the current theme value.
     */
    override fun updateTheme(isWhite: Boolean) {
        super.updateTheme(isWhite)

        val emailAddress = getString(R.string.copyright_email)

        val copyrightDescription =
            String.format(getString(R.string.copyright_description), emailAddress)

        val spannable = SpannableString(copyrightDescription)

        val emailPhrase = getString(R.string.copyright_email)
        // The returned pair is converted to Int and used as the span start and end. Both spans
        // cover exactly the same range of the email address, with flags 0.
        val emailAddressIndices = spannable.getFirstAndLastIndexOfPhrase(emailPhrase)

        spannable.setSpan(
            UnderlineSpan(),
            emailAddressIndices.first.toInt(),
            emailAddressIndices.second.toInt(),
            0
        )

        spannable.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorLink)),
            emailAddressIndices.first.toInt(),
            emailAddressIndices.second.toInt(),
            0
        )

        binding.descriptionTextView.text = spannable

        // The link texts are re-rendered here as well, so their color and underline are restored
        // after a theme change.
        setForegroundColorSpan(binding.privacyPolicyTextView)
        setForegroundColorSpan(binding.termsOfUseTextView)

        // Each ternary picks the light resource when theme is true and the dark one otherwise.
        binding.appBarLayout.setBackgroundColor(
            resources.getColor(if (theme) R.color.colorLightGray000 else R.color.colorDarkGray000)
        )
        binding.textViewTitle.setTextColor(
            resources.getColor(if (theme) R.color.colorLightGray600 else R.color.colorDarkGray500)
        )
        binding.subTitleTextView.setTextColor(
            resources.getColor(if (theme) R.color.colorLightGray600 else R.color.colorDarkGray500)
        )
        binding.additionalInfoTextView.setTextColor(
            resources.getColor(if (theme) R.color.colorLightGray400 else R.color.colorDarkGray200)
        )
        binding.companyNameTextView.setTextColor(
            resources.getColor(if (theme) R.color.colorLightGray400 else R.color.colorDarkGray200)
        )
        binding.writeButton.background =
            resources.getDrawable(if (theme) R.drawable.bg_selector_neutral_button else R.drawable.bg_selector_neutral_button_dark)
        binding.writeButton.setTextColor(
            resources.getColor(if (theme) R.color.colorBlack else R.color.colorDarkGray500)
        )
        binding.root.setBackgroundColor(
            resources.getColor(if (theme) R.color.colorLightGray000 else R.color.colorDarkGray000)
        )
        binding.buttonBack.background = resources.getDrawable(if (theme) R.drawable.selector_ic_back else R.drawable.selector_ic_back_dark)
    }

    /**
     * Chooses the target by view id and replaces that view's whole text with a fresh
     * SpannableString, so spans from earlier calls never pile up. Any other id is ignored. For
     * example, with tvMode true and the view unfocused, the text only gets the link color; once
     * focused it is also underlined. With tvMode false it is always underlined.
     */
    private fun setForegroundColorSpan(view: TextView) {
        when (view.id) {
            R.id.privacy_policy_text_view -> {
                binding.privacyPolicyTextView.text =
                    SpannableString(getString(R.string.personal_data_processing_policy)).apply {
                        // Reads focus from the binding field, which for this id is the same view
                        // that the focus listener passed in.
                        if (binding.privacyPolicyTextView.isFocused || !tvMode) {
                            setSpan(UnderlineSpan(), 0, length, 0)
                        }
                        setSpan(
                            ForegroundColorSpan(resources.getColor(R.color.colorLink)),
                            0,
                            length,
                            0
                        )
                    }
            }

            R.id.terms_of_use_text_view -> {
                binding.termsOfUseTextView.text =
                    SpannableString(getString(R.string.terms_of_use)).apply {
                        if (binding.termsOfUseTextView.isFocused || !tvMode) {
                            setSpan(UnderlineSpan(), 0, length, 0)
                        }
                        setSpan(
                            ForegroundColorSpan(resources.getColor(R.color.colorLink)),
                            0,
                            length,
                            0
                        )
                    }
            }
        }
    }

    /**
     * Delegates to setOrientation after the base class handles the change.
     */
    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        setOrientation(orientation)
    }

    private fun setOrientation(orientation: Int) {
        // In TV mode the layout defined in XML is left untouched whatever the orientation.
        if (!tvMode) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.titleContainer.orientation = LinearLayout.HORIZONTAL
                binding.policyContainer.orientation = LinearLayout.HORIZONTAL
                binding.mainContentContainer.orientation = LinearLayout.HORIZONTAL
                // The cast requires the write button's layout params to be
                // LinearLayout.LayoutParams. Landscape clears its margins and wraps its width, so
                // it sits beside the content.
                binding.writeButton.layoutParams =
                    (binding.writeButton.layoutParams as LinearLayout.LayoutParams).apply {
                        setMargins(0, 0, 0, 0)
                        width = WRAP_CONTENT
                    }
            } else {
                binding.titleContainer.orientation = LinearLayout.VERTICAL
                binding.policyContainer.orientation = LinearLayout.VERTICAL
                binding.mainContentContainer.orientation = LinearLayout.VERTICAL
                binding.writeButton.layoutParams =
                    (binding.writeButton.layoutParams as LinearLayout.LayoutParams).apply {
                        // Portrait restores a 16 top margin, converted to pixels with toPx, and
                        // makes the button full width so it stacks below the content.
                        setMargins(0, requireContext().toPx(16).toInt(), 0, 0)
                        width = MATCH_PARENT
                    }
            }
        }
    }

    companion object {
        /**
         * Bundle key shared by newInstance, which writes it, and sendContactUsEvent, which reads
         * it.
         */
        private const val FROM = "from"

        @JvmStatic
        fun newInstance(from: CopyrightSource): CopyrightFragment {
            return CopyrightFragment().apply {
                arguments = Bundle().apply {
                    putInt(FROM, from.ordinal)
                }
            }
        }
    }
}
