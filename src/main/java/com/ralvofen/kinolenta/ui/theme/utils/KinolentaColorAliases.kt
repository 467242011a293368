package com.ralvofen.kinolenta.ui.theme.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ralvofen.kinolenta.ui.theme.kinolentaAppColors

/**
 * Each alias reads kinolentaAppColors.current, so it can only be used inside a composition, and
 * callers recompose when the provided palette changes, for example on a theme switch. Caching one
 * of these values in a non-composable field would keep the old colour.
 */
val BackgroundPrimary: Color @Composable get() = kinolentaAppColors.current.background.primary
val BackgroundSecondary: Color @Composable get() = kinolentaAppColors.current.background.secondary
val BackgroundSecondaryPressed: Color @Composable get() = kinolentaAppColors.current.background.secondaryPressed
val BackgroundInput: Color @Composable get() = kinolentaAppColors.current.background.input
val BackgroundTertiary: Color @Composable get() = kinolentaAppColors.current.background.tertiary
val BackgroundBrand: Color @Composable get() = kinolentaAppColors.current.background.brand
val BackgroundBrandSecondary: Color @Composable get() = kinolentaAppColors.current.background.brandSecondary
val BackgroundWhite: Color @Composable get() = kinolentaAppColors.current.background.white
val BackgroundTabBar: Color @Composable get() = kinolentaAppColors.current.background.tabBar
val BackgroundQuaternary: Color @Composable get() = kinolentaAppColors.current.background.quaternary
val BackgroundBlack: Color @Composable get() = kinolentaAppColors.current.background.black
val BackgroundHover: Color @Composable get() = kinolentaAppColors.current.background.hover

/**
 * Icon colours come from their own group of the palette, so an icon and text with the same role
 * name, such as IconPrimary and TextPrimary, are not bound to resolve to the same colour.
 */
val IconPrimary: Color @Composable get() = kinolentaAppColors.current.icon.primary
val IconSecondary: Color @Composable get() = kinolentaAppColors.current.icon.secondary
val IconTertiary: Color @Composable get() = kinolentaAppColors.current.icon.tertiary
val IconBlack: Color @Composable get() = kinolentaAppColors.current.icon.black

val TextPrimary: Color @Composable get() = kinolentaAppColors.current.text.primary
val TextSecondary: Color @Composable get() = kinolentaAppColors.current.text.secondary
val TextTertiary: Color @Composable get() = kinolentaAppColors.current.text.tertiary
val TextOffer: Color @Composable get() = kinolentaAppColors.current.text.offer
val TextOfferSecondary: Color @Composable get() = kinolentaAppColors.current.text.offerSecondary
val TextWhite: Color @Composable get() = kinolentaAppColors.current.text.white
val TextBlack: Color @Composable get() = kinolentaAppColors.current.text.black
val TextBrand: Color @Composable get() = kinolentaAppColors.current.text.brand
val TextSubscriptions1: Color @Composable get() = kinolentaAppColors.current.text.subscriptions1
val TextSubscriptions2: Color @Composable get() = kinolentaAppColors.current.text.subscriptions2

val ButtonBrand: Color @Composable get() = kinolentaAppColors.current.button.brand
val ButtonSecondary: Color @Composable get() = kinolentaAppColors.current.button.secondary
val ButtonTertiary: Color @Composable get() = kinolentaAppColors.current.button.tertiary
val ButtonSecondaryPressed: Color @Composable get() = kinolentaAppColors.current.button.secondaryPressed
val ButtonWhite: Color @Composable get() = kinolentaAppColors.current.button.white
/**
 * Payment-button colours sit alongside the generic button roles; changing them in the palette
 * affects only the matching payment buttons, not ButtonBrand or the others.
 */
val ButtonTinkoffPay: Color @Composable get() = kinolentaAppColors.current.button.tinkoffPay
val ButtonSberPay: Color @Composable get() = kinolentaAppColors.current.button.sberPay

/**
 * The tab roles are kept apart from the text and icon roles, so selected and unselected tab
 * styling can change without touching those colours.
 */
val TabsDefault: Color @Composable get() = kinolentaAppColors.current.tabs.default
val TabsActive: Color @Composable get() = kinolentaAppColors.current.tabs.active
val TabsAction: Color @Composable get() = kinolentaAppColors.current.tabs.action

val TagSuccess: Color @Composable get() = kinolentaAppColors.current.tag.success
val TagError: Color @Composable get() = kinolentaAppColors.current.tag.error
val TagInfo: Color @Composable get() = kinolentaAppColors.current.tag.info

val BorderPrimary: Color @Composable get() = kinolentaAppColors.current.border.primary
val BorderSecondary: Color @Composable get() = kinolentaAppColors.current.border.secondary
val BorderAccent: Color @Composable get() = kinolentaAppColors.current.border.accent

/**
 * FocusWhite is the single focus colour here; any extra focus variant needs a matching field in
 * the palette's focus group before an alias can read it.
 */
val FocusWhite: Color @Composable get() = kinolentaAppColors.current.focus.white

val ProgressBarWhite: Color @Composable get() = kinolentaAppColors.current.progressBar.white
val ProgressBarSecondary: Color @Composable get() = kinolentaAppColors.current.progressBar.secondary
