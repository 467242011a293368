/*
 * Holds the background a badge draws; as a data class, it is compared by value.
 */
package com.ralvofen.kinolenta.ui.badges

import com.ralvofen.kinolenta.ui.utils.UiBackground

data class BadgeStyle(val background: UiBackground)
