/*
 * Sends MRAID commands from native code into the ad's WebView by building JavaScript call strings
 * for the page's mraid object. Every public method routes through injectJavaScript. On KitKat and
 * newer, injectJavaScript evaluates the script and can pass the result to a callback. On older
 * versions it loads a javascript: URL, so no result comes back and callbacks never fire there.
 * Getters therefore deliver values only asynchronously through callbacks. The injector keeps no
 * state besides the WebView, so scripts are issued in the order the methods are called.
 */
package ru.valvoro.ctc_android_adsdk.mraid

import android.os.Build
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView

import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.AdOrientationProperties
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.MraidState
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.PlacementType
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.SupportedNativeFeature

class JavaScriptInjector(private val webView: WebView) {
    private val TAG = "JavaScriptInjector"

    /**
     * The callback is optional; when it is null, the evaluation result is discarded.
     */
    private fun injectJavaScript(javaScripCommand: String, callback: ((String) -> Unit)? = null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Results come back JSON-encoded, so string values are stripped of their quotes
            webView.evaluateJavascript(javaScripCommand) { result -> callback?.invoke(result.replace("\"", "")) }
        } else {
            webView.loadUrl("javascript: $javaScripCommand")
        }
    }

    fun close() = injectJavaScript("mraid.close();")
    fun expand(url: String = "") {
        injectJavaScript("mraid.expand($url);")
    }

    fun fireReadyEvent() {
        injectJavaScript("mraid.fireReadyEvent();")
    }

    fun fireViewableChangeEvent(isViewable: Boolean) {
        injectJavaScript("mraid.fireViewableChangeEvent($isViewable);")
    }

    fun getCurrentPosition(callback: ((String) -> Unit)?) =
        injectJavaScript("mraid.getCurrentPosition();", callback)

    fun getMaxSize(callback: ((String) -> Unit)?) =
        injectJavaScript("mraid.getMaxSize();", callback)

    /**
     * valueOf is case-sensitive and throws IllegalArgumentException if the stripped result matches
     * no MraidState constant name.
     */
    fun getState(callback: (MraidState) -> Unit) =
        injectJavaScript("mraid.getState();") { result -> callback(MraidState.valueOf(result)) }

    fun getVersion(callback: ((String) -> Unit)?) =
        injectJavaScript("mraid.getVersion();", callback)

    fun open(url: String) {
        injectJavaScript("mraid.open($url);")
    }

    /**
     * A position with left 10, top 20 and a 300 by 250 size yields mraid.setCurrentPosition(10,
     * 20, 300, 250);
     */
    fun setCurrentPosition(position: AdPosition) {
        val method =
            "mraid.setCurrentPosition(${position.left}, ${position.top}, ${position.size.width}, ${position.size.height});"
        injectJavaScript(method)
    }

    fun setDefaultPosition(position: AdPosition) {
        val method =
            "mraid.setDefaultPosition(${position.left}, ${position.top}, ${position.size.width}, ${position.size.height});"
        injectJavaScript(method)
    }

    fun setExpandSize(size: Size) {
        val method = "mraid.setExpandSize(${size.width}, ${size.height});"
        injectJavaScript(method)
    }

    fun setInfoLogLvl() = injectJavaScript("mraid.logLevel = mraid.LogLevelEnum.INFO;")
    fun setMaxSize(size: Size) {
        Log.d(
            TAG,
            "maxSize: width = ${size.width}" + "-" + "height = ${size.height}"
        )
        injectJavaScript("mraid.setMaxSize(${size.width},${size.height});")
    }

    /**
     * The properties object is inserted through its toString() result, so that text must be valid
     * JavaScript for the call to work.
     */
    fun setOrientationProperties(prop: AdOrientationProperties) =
        injectJavaScript("mraid.setOrientationProperties($prop)")

    /**
     * The type is inserted through its toString() result.
     */
    fun setPlacementType(type: PlacementType) = injectJavaScript("mraid.setPlacementType($type);")
    fun setScreenSize(size: Size) {
        injectJavaScript("mraid.setScreenSize(${size.width}, ${size.height});")
    }

    @JavascriptInterface
    fun setState(state: MraidState) {
        Log.d(TAG, "changeState: ${state.name}")
        // The state's toString() text is wrapped in single quotes so the page receives it as a
        // string argument.
        injectJavaScript("mraid.fireStateChangeEvent('$state');")
    }

    /**
     * Each feature is sent as a separate script call. Calling this with no arguments sends
     * nothing.
     */
    fun setSupportedFeature(vararg features: SupportedNativeFeature) {
        features.forEach {
            injectJavaScript("mraid.setSupports('${it.mraidName}', true);")
        }
    }
}
