/*
 * Draws a search row with a rounded text field and a Cancel label that slides in beside it. The
 * caller owns the query: the field shows the query parameter and sends every edit through
 * onQueryChange, so typed text appears only once the caller passes it back. Focus is tracked
 * locally to decide whether Cancel is shown, and it is also reported through onFocusChange.
 * Callers can drop focus by setting forceClearFocus to true, or direct focus with their own
 * FocusRequester. Two previews render the bar with and without a query.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.theme.searchBackground
import com.ralvofen.kinolenta.ui.theme.searchBarBackground
import com.ralvofen.kinolenta.ui.theme.searchBarHint
import com.ralvofen.kinolenta.ui.theme.searchBarIcon
import com.ralvofen.kinolenta.ui.theme.searchPrimaryText
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

/**
 * Cancel is shown while the field is focused or the query is non-empty. Tapping it empties the
 * query, calls onCancel and drops focus, which lets Cancel animate away.
 */
@Composable
fun BrandSearchBar(
    modifier: Modifier = Modifier,
    hintText: String,
    cancelText: String,
    query: String,
    forceClearFocus: Boolean = false,
    requester: FocusRequester? = null,
    onQueryChange: (String) -> Unit,
    onFocusChange: (Boolean) -> Unit = { },
    onCancel: () -> Unit = { }
) {
    val context = LocalContext.current
    // Local focus state is written from onFocusChanged, so Cancel visibility works even if the
    // caller ignores onFocusChange.
    val isFocused = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val cancelPadding = remember { Animatable(0f) }
    val innerPadding = 8.dp
    val outerPadding = 16.dp
    // The effect is keyed on the flag, so focus clears only when the flag changes to true. If the
    // flag stays true across recompositions, nothing runs again; the caller must set it back to
    // false and then true to trigger another clear.
    LaunchedEffect(forceClearFocus) {
        if (forceClearFocus) {
            focusManager.clearFocus()
        }
    }
    // For example, focused with "" gives true, unfocused with "Movie" gives true, and unfocused
    // with "" gives false, which hides Cancel.
    val visible = isFocused.value || query.isNotEmpty()
    LaunchedEffect(visible) {
        cancelPadding.animateTo(
            targetValue = if (visible) 1f else 0f,
            animationSpec = tween(500, easing = LinearEasing)
        )
    }
    // The field takes the leftover width, and Cancel sits at the end of the row.
    Row(
        modifier
            .fillMaxWidth()
            .background(searchBackground)
            .padding(start = outerPadding, top = innerPadding, end = outerPadding, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val borderShape = RoundedCornerShape(10.dp)
        // Because of weight(1f), the field narrows when Cancel enters and widens again when it
        // leaves.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(40.dp)
                .background(searchBarBackground, borderShape)
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val keyboardController = LocalSoftwareKeyboardController.current
                // A focus change first updates the local state and then notifies the caller. The
                // requester is attached only when one is given; otherwise the base modifier is
                // used unchanged.
                val focusModifier = Modifier
                    .weight(1f)
                    .onFocusChanged {
                        isFocused.value = it.isFocused
                        onFocusChange(it.isFocused)
                    }
                    .let { base ->
                        requester?.let { base.focusRequester(it) } ?: base
                    }
                val textStyle = TextStyle(
                    color = searchPrimaryText,
                    fontSize = 16.sp
                )
                val textColor = SolidColor(searchPrimaryText)
                // A custom hint is submitted as the query when the keyboard action fires
                val keyboard = if (hintText != ContextCompat.getString(context, R.string.search_hint_text)) {
                    KeyboardActions(onDone = {
                        onQueryChange(hintText)
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    })
                } else {
                    KeyboardActions.Default
                }
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 12.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                        .size(20.dp),
                    tint = searchBarIcon
                )
                // A single line keeps the text inside the 40 dp box. The hint is drawn in the
                // decoration box and not passed as a value, so it never becomes part of the query
                // by typing.
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = focusModifier,
                    readOnly = false,
                    textStyle = textStyle,
                    keyboardActions = keyboard,
                    singleLine = true,
                    cursorBrush = textColor
                ) { content ->
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The hint appears only while the query is empty. content() is called
                        // after it, so the cursor and any text are drawn on top of the hint.
                        if (query.isEmpty()) {
                            AutoText(
                                text = hintText,
                                color = searchBarHint,
                                fontSize = 16.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                        content()
                    }
                }
            }
        }
        // The start padding is part of the animated content, so the gap before Cancel appears and
        // disappears together with the label.
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.padding(start = innerPadding),
            enter = fadeIn() + slideInHorizontally(),
            exit = fadeOut() + slideOutHorizontally()
        ) {
            val cancelLabel = stringResource(R.string.search_cancel)
            AutoText(
                text = cancelLabel,
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = innerPadding)
                    .clickable {
                        // The query is cleared before focus is dropped. Once both the query is
                        // empty and focus is gone, visible turns false and the exit animation
                        // runs.
                        onQueryChange("")
                        onCancel()
                        focusManager.clearFocus()
                    },
                color = searchPrimaryText,
                fontSize = 16.sp
            )
        }
    }
}

/**
 * Renders the bar with the query "Movie", so the hint is hidden and Cancel is visible even without
 * focus.
 */
@Preview
@Composable
private fun BrandSearchBarPreview() {
    WithPreviewColors {
        BrandSearchBar(
            hintText = "Search",
            cancelText = "Cancel",
            query = "Movie",
            onQueryChange = { }
        )
    }
}

/**
 * Renders the bar with an empty query and no focus, so the hint "Search" is shown and Cancel stays
 * hidden.
 */
@Preview
@Composable
private fun BrandSearchBarPreviewNoQuery() {
    WithPreviewColors {
        BrandSearchBar(
            query = "",
            hintText = "Search",
            cancelText = "Cancel",
            onQueryChange = { }
        )
    }
}
