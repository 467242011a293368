/*
 * Describes one sign-in button: a drawable resource, a title and two colors, tied to the
 * AuthNetwork it starts.
 */
package com.ralvofen.kinolenta.ui.screens.auth

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import com.ralvofen.kinolenta.domain.oauth.AuthNetwork

internal data class AuthMethod(
    @DrawableRes val resId: Int,
    val title: String,
    val backgroundColor: Color,
    val textColor: Color,

    val authNetwork: AuthNetwork,
)
