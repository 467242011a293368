/*
 * Shows a payment page in a WebView and reports the outcome to the caller through the activity
 * result. onCreate inflates the layout, moves the app bar below the system bars, wires the close
 * button, then builds the page URL from the stored template and the intent extras. Navigation to
 * REDIRECT_URL counts as a finished payment: it sets RESULT_OK and finishes. Any other navigation
 * is handed to an external app. The redirect handlers set isPaySuccess, and onDestroy reads it so
 * a finished payment is not reported as cancelled.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.ui

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.AppBarLayout
import tv.alnera.androidbillingmodule.R
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.PaymentUrlManager

class YooMoneyWebView : AppCompatActivity() {

    companion object {
        const val REQUEST_CODE = 8390439
        const val PACK_NAME = "packName"
        const val CONFIRMATION_TOKEN = "conformationTokenYooMoney"

        /**
         * Substituted for {deep_link} in the page URL; the page navigating to exactly this string
         * is treated as a successful payment.
         */
        const val REDIRECT_URL = "lhd://lime.billing.redirect"
    }

    /**
     * Written only by the redirect handlers; onDestroy reports RESULT_CANCELED while it is still
     * false.
     */
    private var isPaySuccess: Boolean = false
    /**
     * Kept so the previous error toast can be cancelled before a new one shows, instead of
     * queueing toasts on repeated failures.
     */
    private var toast: Toast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yoo_money_web_view)
        adjustAppBarWithInsets()
        setupActionBar()
        initWebView()
    }

    override fun onDestroy() {
        if (!isPaySuccess) {
            setResult(Activity.RESULT_CANCELED)
        }
        super.onDestroy()
    }

    private fun setupActionBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)

        // The close icon always cancels, whatever state the page is in.
        toolbar.setNavigationOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(R.drawable.icon_close)
        }
    }

    private fun adjustAppBarWithInsets() {
        // The top margin equals the system bar inset, so a 24px status bar pushes the app bar down
        // 24px. The insets are returned unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<AppBarLayout>(R.id.appBarLayout)!!) { view, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, systemInsets.top, 0, 0)
            view.layoutParams = params
            insets
        }
    }

    private fun initWebView() {
        findViewById<WebView>(R.id.web_view)!!.apply {
            settings.apply {
                domStorageEnabled = true
                javaScriptEnabled = true
            }
            webChromeClient = WebChromeClient()
            webViewClient = object : WebViewClient() {
                // Catches the redirect when it starts loading without passing through
                // shouldOverrideUrlLoading. The match is exact, so the redirect with a query
                // string appended is not caught here.
                override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                    if (url == REDIRECT_URL) {
                        view?.stopLoading()
                        isPaySuccess = true
                        setResult(RESULT_OK)
                        finish()
                    }
                }

                // This overload takes a plain URL string; its handling matches the request-based
                // overload below.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (url == REDIRECT_URL) {
                        view?.stopLoading()
                        isPaySuccess = true
                        setResult(RESULT_OK)
                        finish()
                        return false
                    } else {
                        return tryOpenUrl(url)
                    }
                }

                // Because tryOpenUrl returns true, the WebView never loads a non-redirect
                // navigation itself. Only the initial loadUrl is rendered in the page.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    if (request?.url != null && request.url.toString() == REDIRECT_URL) {
                        view?.stopLoading()
                        isPaySuccess = true
                        setResult(RESULT_OK)
                        finish()
                        return false
                    } else {
                        return tryOpenUrl(request?.url.toString())
                    }
                }
            }
            // Without extras no page is loaded.
            val data = intent.extras
            if (data != null) {
                val url = PaymentUrlManager.getPaymentUrl(applicationContext)
                // An empty URL means none is stored. The user sees a connection error toast and
                // the activity closes, and onDestroy then reports it as cancelled.
                if (url.isEmpty()) {
                    Toast.makeText(
                        this@YooMoneyWebView,
                        "Не удалось связаться с сервером. Повторите попытку позже",
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                    return
                }
                // Placeholders are replaced literally; a missing extra becomes the text "null"
                // through the string template.
                loadUrl(
                    url
                        .replace("{deep_link}", REDIRECT_URL)
                        .replace("{confirmation_token}", "${data[CONFIRMATION_TOKEN]}")
                        .replace("{pack_name}", "${data[PACK_NAME]}")
                )
            }

        }
    }

    /**
     * Opens url in whichever external app handles ACTION_VIEW. If startActivity throws, a
     * bank-not-available toast is shown instead. It returns true in both cases.
     */
    private fun tryOpenUrl(url: String?): Boolean {
        try {
            val intent = Intent(Intent.ACTION_VIEW, if (url != null) Uri.parse(url) else null)
            startActivity(intent)
        } catch (e: Exception) {
            toast?.cancel()

            // On Android S and later a toast with a custom layout is built; earlier versions use
            // the standard text toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                toast = Toast(this)
                toast?.view = layoutInflater.inflate(R.layout.toast, null)
                toast?.duration = Toast.LENGTH_LONG
            } else {
                toast = Toast.makeText(this, R.string.bank_not_available, Toast.LENGTH_SHORT)
            }

            toast?.show()
        }

        return true
    }
}
