/*
 * Draws a full-screen black placeholder with the white label "ТВ" centred at 24 sp. It takes no
 * parameters or state, so it renders the same on every call.
 */
package com.ralvofen.kinolenta.miniapp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun TvStubScreen() {
    // fillMaxSize comes before background, so the black covers the whole area the parent allows.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "ТВ",
            color = Color.White,
            fontSize = 24.sp
        )
    }
}
