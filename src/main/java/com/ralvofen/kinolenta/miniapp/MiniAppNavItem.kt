/*
 * Holds one navigation entry: its tab, display title and icon resource id.
 */
package com.ralvofen.kinolenta.miniapp

data class MiniAppNavItem(
    val tab: MiniAppTab,
    val title: String,
    val iconResId: Int,
)
