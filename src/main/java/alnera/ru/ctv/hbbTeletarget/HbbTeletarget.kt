/*
 * Shows a teletarget ad overlay in a WebView. It loads the bundled teletarget.html, calls its
 * loadTeletarget function with the ad URL, and then pushes a time value through postTime every
 * second. The page replies through the "WebView" JavaScript interface. Those JSON messages run on
 * the UI thread and show or hide the view, place it inside a centred 16:9 box and forward events
 * to the callback. A caller calls load first, then pause and resume as playback changes, and
 * destroy at the end. HTTP, SSL and page timeout errors set errorOccurred.
 */
package alnera.ru.ctv.hbbTeletarget

import android.content.Context
import android.graphics.Color
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import kotlin.Throws
import alnera.ru.domain.utils.LogD
import org.json.JSONException
import org.json.JSONObject
import tv.alnera.hbb.FtsHelper

/*
* Это класс для отображения рекламы ТЕЛЕ-ТАРГЕТ при включении телеканала. На входе принимает URL. После отображения рекламы возвращает ошибки onError и результаты загрузки onSuccess
* */
class HbbTeletarget(context: Context) : android.webkit.WebView(context) {
    /**
     * Passed to loadTeletarget and compared with the URL of a failing request.
     */
    private var hbbUrl: String = ""
    private var hbbTeletargetCallback: HbbTeletargetCallback? = null
    /**
     * Runs the one-second postTime loop on the main thread; startPostMessage clears it before
     * rescheduling, so only one loop is pending at a time.
     */
    private val runnableHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set by onError and cleared by load and pause; if it is set when the page finishes,
     * loadTeletarget is skipped.
     */
    private var errorOccurred: Boolean = false
    /**
     * Set when the page reports "ready" and never cleared here; it makes later load calls no-ops
     * and keeps the time loop running after errors.
     */
    private var isSuccessLoad: Boolean = false
    /**
     * Minutes subtracted from the current time only when ftsHelper is null; a value that is not a
     * number counts as zero.
     */
    private var userMinutes = "0"

    private var ftsHelper: FtsHelper? = null

    init {
        // Registered before any page loads so teletarget.html can call WebView.postMessage;
        // getMessage also hides the view and computes the 16:9 box.
        addJavascriptInterface(getMessage(context), "WebView")

        webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?,
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Only the page or the ad's own document fails the load; an error of one of the
                // ad's resources (an image, a tracker) does not.
                if (request?.isForMainFrame == true || request?.url?.toString() == hbbUrl)
                    // A null response becomes the code "null", because toString is called on the
                    // nullable status code.
                    onError(errorResponse?.statusCode.toString(), errorResponse?.reasonPhrase)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?,
            ) {
                super.onReceivedSslError(view, handler, error)
                // Every SSL error is reported; the base implementation cancels the request.
                onError("SSL", error?.toString())
            }

            @Deprecated("Deprecated in Java", ReplaceWith("true"))
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning true drops every navigation, so the WebView stays on teletarget.html.
                return true
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // After an error, loadTeletarget is never called and the time loop is not started
                // from here.
                if (errorOccurred) return
                // The URL is passed as an escaped JS string literal
                evaluateJavascript("javascript:loadTeletarget(${JSONObject.quote(hbbUrl)})") {
                    logD("loadTeletarget $it")
                    // The time loop starts only after loadTeletarget has been evaluated.
                    startPostMessage()
                }
            }
        }

        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                // Only a console message that is exactly "TIMEOUT" fails the ad; returning true
                // marks every console message as handled.
                if (consoleMessage?.message().toString() == "TIMEOUT") onError("TIMEOUT", null)
                logD("consoleMessage ${consoleMessage?.message()}/${consoleMessage?.lineNumber()}/${consoleMessage?.sourceId()}")
                return true
            }
        }

        // false clears only the in-memory cache, not disk files.
        clearCache(false)
        clearHistory()

        settings.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        }

        overScrollMode = OVER_SCROLL_NEVER
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false

        // Deferred so the size is set after the constructor has returned.
        post {
            this@HbbTeletarget.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            this@HbbTeletarget.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * The time loop is not stopped here; the loop's next tick stops it unless the page has already
     * reported ready.
     */
    private fun onError(errorCode: String, errorResponse: String?) {
        logD("$errorCode $errorResponse")
        errorOccurred = true
        hbbTeletargetCallback?.onError(errorCode, errorResponse)
    }

    private fun getMessage(context: Context): Messages {
        val displayMetrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(
            displayMetrics
        )
        val displayHeight = displayMetrics.heightPixels
        val displayWidth = displayMetrics.widthPixels
        // The box is the largest 16:9 rectangle centred on the screen; it is divided before
        // multiplying, so it truncates. For 1366 px width: 1366/16=85, 85*9=765.
        var rateHeight = displayWidth / 16 * 9
        var rateWidth = displayWidth
        // On a screen wider than 16:9 the height limits the box. For 2560x1080: 1440>1080, so the
        // box is 1920x1080 with rateLeft 320.
        if (rateHeight > displayHeight) {
            rateHeight = displayHeight
            rateWidth = displayHeight / 9 * 16
        }
        val rateTop = (displayHeight - rateHeight) / 2
        val rateLeft = (displayWidth - rateWidth) / 2

        logD(
            "displayHeight = $displayHeight" +
                    "\ndisplayWidth = $displayWidth" +
                    "\nrateHeight = $rateHeight" +
                    "\nrateWidth = $rateWidth" +
                    "\nrateTop = $rateTop" +
                    "\nrateLeft = $rateLeft"
        )

        setBackgroundColor(Color.TRANSPARENT)
        // Hidden until the page sends an interactive show message.
        visibility = GONE
        logD("initSize w=${this.width}, h=${this.height}, left=${this.left}, top=${this.top}")

        // JavascriptInterface methods run off the UI thread, so each message is posted to the
        // view's thread before it touches the view.
        return Messages { message ->
            post {
                logD("message = $message")
                when {
                    message.optString("type") == "ready" -> {
                        isSuccessLoad = true
                        hbbTeletargetCallback?.onSuccess()
                    }

                    message.optString("type") == "interactive" && message.optString("action") == "hide" -> {
                        if (this.visibility != GONE) {
                            this.visibility = GONE
                            logD("visibility = GONE")
                        }
                    }

                    message.optString("type") == "interactive" && message.optString("action") == "show" -> {
                        // A show while GONE is the ad appearing and calls onShow; a show while
                        // already VISIBLE calls onClick instead; INVISIBLE triggers neither.
                        if (this.visibility == GONE) hbbTeletargetCallback?.onShow()
                        if (this.visibility == VISIBLE) hbbTeletargetCallback?.onClick()

                        this.visibility = VISIBLE
                        logD("visibility = VISIBLE")
                    }

                    message.optString("type") == "frame.resize" -> {
                        logD("sizeBefore w=${this.width}, h=${this.height}, left=${this.left}, top=${this.top}")
                        // Width, height, left and top are percentages of the 16:9 box. With
                        // rateWidth 1920, width "50" gives 960 px and left "25" gives a margin of
                        // rateLeft+480.
                        this.layoutParams = FrameLayout.LayoutParams(
                            (rateWidth * message.optString("width").toFloat() / 100).toInt(),
                            (rateHeight * message.optString("height").toFloat() / 100).toInt()
                        ).apply {
                            setMargins(
                                (rateLeft + rateWidth * message.optString("left", "0").toFloat() / 100).toInt(),
                                (rateTop + rateHeight * message.optString("top", "0").toFloat() / 100).toInt(),
                                0, 0
                            )
                        }
                        invalidate()
                        logD("sizeAfter w=${this.width}, h=${this.height}, left=${this.left}, top=${this.top}")
                    }

                    message.optString("type") == "video.play" -> {
                        hbbTeletargetCallback?.videoPlay()
                    }

                    message.optString("type") == "video.pause" -> {
                        hbbTeletargetCallback?.videoPause()
                    }
                }
            }
        }
    }

    private fun startPostMessage() {
        // Prevents a second loop when resume and onPageFinished both start it.
        runnableHandler.removeCallbacksAndMessages(null)

        // An error before "ready" ends the loop; after "ready", errors no longer stop it.
        if (errorOccurred && !isSuccessLoad) return

        // Uses ftsHelper's value when it is set; otherwise now minus userMinutes. For "5", that is
        // now minus 300000 ms.
        val ftsValue = ftsHelper?.fts ?: run {
            System.currentTimeMillis() - (userMinutes.toLongOrNull()?.let { it * 60 * 1000 } ?: 0)
        }

        evaluateJavascript("javascript:postTime(\"${ftsValue}\")") {
            logD("postTime $it")
        }

        // Repeats every second until pause, destroy, or an error before ready.
        runnableHandler.postDelayed(this::startPostMessage, 1000L)
    }

    fun load(
        url: String,
        userMinutes: String,
        ftsHelper: FtsHelper,
        hbbTeletargetCallback: HbbTeletargetCallback?
    ) {
        // Once the page has reported ready, later calls keep the current ad and ignore the new
        // arguments.
        if (isSuccessLoad) return
        this.userMinutes = userMinutes
        this.ftsHelper = ftsHelper

        logD("load")
        hbbUrl = url
        errorOccurred = false
        this.hbbTeletargetCallback = hbbTeletargetCallback
        // Only the local page loads here; the ad URL reaches it in onPageFinished.
        loadUrl("file:///android_asset/teletarget.html")
    }

    private fun logD(message: String) {
        LogD.d("HbbTeletarget", message)
    }

    override fun destroy() {
        logD("destroy")
        // Stops the loop so no evaluateJavascript call reaches the destroyed WebView.
        runnableHandler.removeCallbacksAndMessages(null)
        super.destroy()
    }

    /**
     * Restarts the time loop at once without reloading the page.
     */
    fun resume(userMinutes: String) {
        logD("resume")
        this.userMinutes = userMinutes
        startPostMessage()
    }

    fun pause() {
        // Clearing the error flag lets a later resume restart the loop even if an error came
        // before ready.
        errorOccurred = false
        logD("pause")
        runnableHandler.removeCallbacksAndMessages(null)
        visibility = GONE
    }

    /**
     * Drops a message equal to the previous one, so two identical show messages in a row produce
     * one callback. onClick needs a different message in between.
     */
    class Messages(private val callback: (JSONObject) -> Unit) {
        private var lastMessage = ""

        @JavascriptInterface
        @Throws(JSONException::class)
        fun postMessage(message: String) {
            if (lastMessage != message) {
                // Invalid JSON throws before lastMessage is updated, so the same text is parsed
                // again if it is resent.
                callback.invoke(JSONObject(message))
                lastMessage = message
            }
        }
    }

    interface HbbTeletargetCallback {
        fun onSuccess()
        fun onError(errorCode: String, errorResponse: String?)
        fun onTouch()
        fun onShow()
        fun onClick()
        fun videoPlay()
        fun videoPause()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_DOWN calls onTouch; every event still goes to the WebView's own handling.
        if (event?.action == MotionEvent.ACTION_DOWN)
            hbbTeletargetCallback?.onTouch()
        return super.onTouchEvent(event)
    }
}
