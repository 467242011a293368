package ru.valvoro.extensions

import android.webkit.WebView

/** Выполняет JavaScript на странице WebView */
fun WebView.executeJs(script: String) {
    // Passing null for the callback discards the script's result.
    evaluateJavascript(script, null)
}
