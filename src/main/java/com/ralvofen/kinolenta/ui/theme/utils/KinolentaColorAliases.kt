/*
 * Exposes each palette slot as a top-level read-only property whose @Composable getter returns the
 * matching Color from kinolentaAppColors.current, grouped by background, icon, text, button, tabs,
 * tag, border, focus and progress bar. Nothing is cached, so every read goes back to the current
 * palette and callers get the colors in effect where they read them.
 */
package com.ralvofen.kinolenta.ui.theme.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ralvofen.kinolenta.ui.theme.kinolentaAppColors

val backgroundPrimary: Color @Composable get() = kinolentaAppColors.current.background.primary
val backgroundSecondary: Color @Composable get() = kinolentaAppColors.current.background.secondary
/**
 * Pressed variants are their own palette slots and are not computed from backgroundSecondary, so
 * the caller picks which one to read for each state.
 */
val backgroundSecondaryPressed: Color @Composable get() = kinolentaAppColors.current.background.secondaryPressed
val backgroundInput: Color @Composable get() = kinolentaAppColors.current.background.input
val backgroundTertiary: Color @Composable get() = kinolentaAppColors.current.background.tertiary
val backgroundBrand: Color @Composable get() = kinolentaAppColors.current.background.brand
val backgroundBrandSecondary: Color @Composable get() = kinolentaAppColors.current.background.brandSecondary
val backgroundWhite: Color @Composable get() = kinolentaAppColors.current.background.white
val backgroundTabBar: Color @Composable get() = kinolentaAppColors.current.background.tabBar
val backgroundQuaternary: Color @Composable get() = kinolentaAppColors.current.background.quaternary
val backgroundBlack: Color @Composable get() = kinolentaAppColors.current.background.black
val backgroundHover: Color @Composable get() = kinolentaAppColors.current.background.hover

/**
 * The prefix picks the sub-palette. iconPrimary reads icon.primary, not background.primary, so two
 * aliases with the same suffix can return different colors.
 */
val iconPrimary: Color @Composable get() = kinolentaAppColors.current.icon.primary
val iconSecondary: Color @Composable get() = kinolentaAppColors.current.icon.secondary
val iconTertiary: Color @Composable get() = kinolentaAppColors.current.icon.tertiary
val iconBlack: Color @Composable get() = kinolentaAppColors.current.icon.black

/**
 * textWhite reads text.white, which is a separate slot from background.white and button.white,
 * even where they look alike.
 */
val textPrimary: Color @Composable get() = kinolentaAppColors.current.text.primary
val textSecondary: Color @Composable get() = kinolentaAppColors.current.text.secondary
val textTertiary: Color @Composable get() = kinolentaAppColors.current.text.tertiary
val textOffer: Color @Composable get() = kinolentaAppColors.current.text.offer
val textOfferSecondary: Color @Composable get() = kinolentaAppColors.current.text.offerSecondary
val textWhite: Color @Composable get() = kinolentaAppColors.current.text.white
val textBlack: Color @Composable get() = kinolentaAppColors.current.text.black
val textBrand: Color @Composable get() = kinolentaAppColors.current.text.brand
val textSubscriptions1: Color @Composable get() = kinolentaAppColors.current.text.subscriptions1
val textSubscriptions2: Color @Composable get() = kinolentaAppColors.current.text.subscriptions2

/**
 * Button colors come from their own group, so a button that uses buttonSecondary does not follow
 * changes to backgroundSecondary.
 */
val buttonBrand: Color @Composable get() = kinolentaAppColors.current.button.brand
val buttonSecondary: Color @Composable get() = kinolentaAppColors.current.button.secondary
val buttonTertiary: Color @Composable get() = kinolentaAppColors.current.button.tertiary
val buttonSecondaryPressed: Color @Composable get() = kinolentaAppColors.current.button.secondaryPressed
val buttonWhite: Color @Composable get() = kinolentaAppColors.current.button.white
val buttonTinkoffPay: Color @Composable get() = kinolentaAppColors.current.button.tinkoffPay
val buttonSberPay: Color @Composable get() = kinolentaAppColors.current.button.sberPay

/**
 * Each of the three tab states is read on its own, and the caller decides which state applies.
 */
val tabsDefault: Color @Composable get() = kinolentaAppColors.current.tabs.default
val tabsActive: Color @Composable get() = kinolentaAppColors.current.tabs.active
val tabsAction: Color @Composable get() = kinolentaAppColors.current.tabs.action

/**
 * The tag group holds status colors for success, error and info.
 */
val tagSuccess: Color @Composable get() = kinolentaAppColors.current.tag.success
val tagError: Color @Composable get() = kinolentaAppColors.current.tag.error
val tagInfo: Color @Composable get() = kinolentaAppColors.current.tag.info

/**
 * The border aliases read the border group only.
 */
val borderPrimary: Color @Composable get() = kinolentaAppColors.current.border.primary
val borderSecondary: Color @Composable get() = kinolentaAppColors.current.border.secondary
val borderAccent: Color @Composable get() = kinolentaAppColors.current.border.accent

val focusWhite: Color @Composable get() = kinolentaAppColors.current.focus.white

/**
 * The two progress bar slots are read independently, like every other alias here.
 */
val progressBarWhite: Color @Composable get() = kinolentaAppColors.current.progressBar.white
val progressBarSecondary: Color @Composable get() = kinolentaAppColors.current.progressBar.secondary
