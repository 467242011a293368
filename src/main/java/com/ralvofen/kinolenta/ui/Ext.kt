/*
 * Compose helpers shared across screens: system bar colors, badge overlays on title cards, guards
 * against repeated back presses and taps, and opening a link in another app. Each debounce helper
 * keeps a remembered flag that blocks input until a coroutine delay resets it, so the flag lasts
 * only while the composable stays in composition. The click helpers pass a guarded lambda to their
 * content rather than wrapping a modifier, so the caller decides where the click goes.
 */
package com.ralvofen.kinolenta.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import com.google.accompanist.systemuicontroller.SystemUiController
import com.ralvofen.kinolenta.domain.models.titles.BadgeType
import com.ralvofen.kinolenta.ui.badges.BadgeDefaults
import com.ralvofen.kinolenta.ui.badges.BadgeFree
import com.ralvofen.kinolenta.ui.badges.BadgeNew
import com.ralvofen.kinolenta.ui.badges.BadgeVIP
import com.ralvofen.kinolenta.ui.badges.BadgeViews
import com.ralvofen.kinolenta.ui.theme.gray700
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SystemUiController.setSystemUiColor() {
    val statusBarColor = gray700
    val navigationBarColor = Color.Black
    // SideEffect runs after each successful composition of this function rather than during it, so
    // the controller is only touched once the composition is committed.
    SideEffect {
        setStatusBarColor(statusBarColor)
        setNavigationBarColor(navigationBarColor)
    }
}

@Composable
fun BoxScope.TitleBadgesOverlay(
    type: BadgeType?,
    integer: Int?,
    values: PaddingValues = PaddingValues()
) {
    // At most one top-start badge is drawn. A null type leaves that corner empty, while the views
    // badge below is independent and can appear alongside it.
    when (type) {
        BadgeType.FREE -> {
            BadgeFree(
                Modifier.align(Alignment.TopStart),
                shape = BadgeDefaults.shapeTopStart
            )
        }
        BadgeType.NEW -> {
            BadgeNew(
                Modifier.align(Alignment.TopStart),
                shape = BadgeDefaults.shapeTopStart
            )
        }
        BadgeType.VIP -> {
            BadgeVIP(
                Modifier.align(Alignment.TopStart),
                shape = BadgeDefaults.shapeTopStart
            )
        }
        null -> {}
    }

    when (integer != null) {
        true -> {
            // Only the views badge receives values as padding; the top-start badges ignore it.
            BadgeViews(
                viewsNumber = integer,
                modifier = Modifier
                    .padding(values)
                    .align(Alignment.BottomEnd),
                shape = BadgeDefaults.shapeBottomEnd
            )
        }
        false -> {}
    }
}

@Composable
fun DebouncedBackHandler(
    debounceMs: Long = 500L,
    onBack: () -> Unit
) {
    val enabled = remember { mutableStateOf(true) }
    val debounceTrigger = remember { mutableStateOf(false) }

    // While enabled is false the handler is disabled, so a second press within debounceMs goes to
    // the next registered back handler instead of being swallowed.
    BackHandler(enabled = enabled.value) {
        enabled.value = false
        debounceTrigger.value = true
        onBack()
    }

    // Переключатель, который поднимает флаг после паузы
    LaunchedEffect(debounceTrigger.value) {
        // The effect restarts on every trigger change, and this check makes the restart caused by
        // the reset to false do nothing. With the default, a press at 0 ms re-enables the handler
        // at 500 ms.
        if (debounceTrigger.value) {
            delay(debounceMs)
            enabled.value = true
            debounceTrigger.value = false
        }
    }
}

@Composable
fun DebouncedClickable(
    debounceMs: Long = 1500L,
    onClick: () -> Unit,
    content: @Composable (() -> Unit) -> Unit
) {
    val canClick = remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()

    // The lambda is rebuilt whenever a new onClick is passed in recomposition;
    // canClick stays false for debounceMs after each accepted click, dropping repeat taps.
    val onSafeClick: () -> Unit = remember(onClick) {
        {
            if (canClick.value) {
                canClick.value = false
                onClick()

                // The reset runs in the composition's scope, so it is cancelled if the composable
                // leaves composition.
                scope.launch {
                    delay(debounceMs)
                    canClick.value = true
                }
            }
        }
    }

    content(onSafeClick)
}

@Composable
fun DebouncedClickableWithLifecycle(
    navController: NavController,
    onClick: () -> Unit,
    content: @Composable (() -> Unit) -> Unit
) {
    // Read once; if there is no current entry, lifecycle stays null, the RESUMED check always
    // fails and clicks are never delivered.
    val lifecycle = remember { navController.currentBackStackEntry?.lifecycle } // Lifecycle текущей записи стека через NavController

    // The lifecycle is captured on first composition and the lambda is rebuilt when onClick changes;
    // clicks run only while that entry is RESUMED, so taps during a navigation transition are ignored.
    val onSafeClick: () -> Unit = remember(onClick) {
        {
            if (lifecycle?.currentState == Lifecycle.State.RESUMED)
                onClick()
        }
    }

    content(onSafeClick)
}

fun Context.openLink(link: String) {
    val webpage = Uri.parse(link)
    val intent = Intent(Intent.ACTION_VIEW, webpage)
    // resolveActivity returns null when no activity matches the intent, and then nothing is
    // started.
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    }
}
