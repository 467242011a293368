/*
 * Holds composable lambdas as fields of one object, so each lambda is created once and can be
 * reused. Two of them draw ProfileScreenContent with a fixed state, the current context, the
 * version strings "1.0.0" and "1", a new navigation controller and callbacks that do nothing. The
 * third draws a single text label.
 */
package com.ralvofen.kinolenta.ui.screens.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.rememberNavController
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.UserData
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.textPrimary

/**
 * The fields are internal, so only code in the same module can use them. Each one is built when
 * the object is first accessed.
 */
object ComposableSingletonsProfileScreenKt {
    // Preview content for a user who is not logged in.
    internal val notLoggedInContent: @Composable () -> Unit = {
        val appInfoData = previewAppInfoData()
        ProfileScreenContent(
            ProfileUiState.Data.UserIsNotLoggedIn(
                UserData(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    "123456789",
                    true,
                    123456789,
                    false,
                    ""
                ),
                emptyList(),
                emptyList(),
                appInfoData,
                100
            ),
            LocalContext.current,
            "1.0.0",
            "1",
            {

            },
            rememberNavController(),
            { },
            { },
            { },
            { },
            { },
            { },
            { }
        )
    }

    /**
     * Needs a RowScope receiver, so it can only be called from row-style content. It reads the
     * profile_top_up_balance string and draws it with AutoText at 14 sp in textPrimary.
     */
    internal val topUpBalanceLabel: @Composable RowScope.() -> Unit = {
        AutoText(
            stringResource(R.string.profile_top_up_balance),
            color = textPrimary,
            fontSize = 14.sp
        )
    }

    // Preview content for the error state.
    internal val errorStateContent: @Composable () -> Unit = {
        ProfileScreenContent(
            ProfileUiState.Error,
            LocalContext.current,
            "1.0.0",
            "1",
            { },
            rememberNavController(),
            { },
            { },
            { },
            { },
            { },
            { },
            { }
        )
    }
}
