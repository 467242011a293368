/*
 * Shows a web page in a full-height modal bottom sheet, with a header bar holding a cancel label
 * above an embedded WebView. A swipe, back press or scrim tap calls onDismiss directly, while the
 * cancel label first animates the sheet away and then calls onDismiss. The caller must stop
 * composing this dialog inside onDismiss, or the sheet stays in composition.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.ralvofen.kinolenta.ui.components.dialogs

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.gray700
import kotlinx.coroutines.launch

/**
 * Needed because JavaScript is turned on for the WebView below.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewBottomSheetDialog(
    url: String,
    onDismiss: () -> Unit
) {
    val systemUiController = rememberSystemUiController()
    // Skipping the partially expanded state makes the sheet open straight to full height and hide
    // without stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()

    // The status bar height is applied as top padding on the column, so the header is not drawn
    // under the status bar when the sheet is fully expanded.
    val insets = WindowInsets.statusBars.asPaddingValues()

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = gray700,
    ) {
        Column(
            modifier = Modifier
                .padding(top = insets.calculateTopPadding())
                .fillMaxHeight()
                .fillMaxWidth()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color(0xFF2D2D2D))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                AutoText(
                    text = stringResource(id = R.string.webview_dialog_cancel),
                    modifier = Modifier
                        .clickable {
                            // hide() suspends until the closing animation ends, so onDismiss runs
                            // only after the sheet is off screen.
                            coroutineScope.launch {
                                sheetState.hide()
                                onDismiss()
                            }
                        },
                    color = Color.White,
                    fontSize = 16.sp
                )
            }
            // The factory runs once, when the view is first composed, and there is no update
            // block, so a later change to url does not reload the page.
            AndroidView(
                factory = {
                    WebView(it).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // A plain WebViewClient keeps link navigation inside this WebView instead
                        // of handing it to another app.
                        webViewClient = WebViewClient()
                        settings.javaScriptEnabled = true
                        isVerticalScrollBarEnabled = true
                        overScrollMode = WebView.OVER_SCROLL_ALWAYS
                        loadUrl(url)

                        // Keep the sheet from intercepting gestures meant for the page
                        setOnTouchListener { v, event ->
                            v.parent?.requestDisallowInterceptTouchEvent(true)
                            // Returning false still lets the WebView handle the event itself, for
                            // scrolling and taps.
                            false
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth().weight(1f)
            )
        }
    }
}
