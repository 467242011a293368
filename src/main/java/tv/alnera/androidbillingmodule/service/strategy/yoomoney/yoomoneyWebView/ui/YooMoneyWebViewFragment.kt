/*
 * Shows the payment page in a WebView. It fills the saved page template with the redirect address
 * and with the token and pack name from the arguments, then watches navigation for the redirect
 * address. Reaching that address posts a true result under the request key. This code posts no
 * other result, so closing the page sends nothing to the listener.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.PaymentUrlManager

/**
 * The payment page in a fragment (TV). The result goes to "yoo_money_fragment_request_key":
 * "yoo_money_result" true when the page redirects to the app's deep link.
 */
class YooMoneyWebViewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            settings.domStorageEnabled = true
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // An exact string match: an address with extra query parameters does not count
                    // and loads normally. Returning true stops the web view from loading the
                    // redirect itself.
                    if (request?.url?.toString() == YooMoneyWebView.REDIRECT_URL) {
                        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to true))
                        return true
                    }
                    return false
                }
            }
            val url = PaymentUrlManager.getPaymentUrl(requireContext())
            // With no saved template, nothing is loaded and the view stays blank.
            if (url.isNotEmpty()) {
                // A null token or pack name is inserted as the word null.
                loadUrl(
                    url.replace("{deep_link}", YooMoneyWebView.REDIRECT_URL)
                        .replace("{confirmation_token}", "${arguments?.getString(YooMoneyWebView.CONFIRMATION_TOKEN)}")
                        .replace("{pack_name}", "${arguments?.getString(YooMoneyWebView.PACK_NAME)}")
                )
            }
        }

    companion object {
        private const val REQUEST_KEY = "yoo_money_fragment_request_key"
        private const val RESULT_KEY = "yoo_money_result"

        /**
         * The fragment manager keeps the arguments, so the values survive when the fragment is
         * recreated.
         */
        fun newInstance(packName: String, confirmationToken: String?) = YooMoneyWebViewFragment().apply {
            arguments = bundleOf(
                YooMoneyWebView.PACK_NAME to packName,
                YooMoneyWebView.CONFIRMATION_TOKEN to confirmationToken,
            )
        }
    }
}
