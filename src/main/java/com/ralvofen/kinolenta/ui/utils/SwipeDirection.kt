/*
 * Classifies a swipe as horizontal or vertical, with UNKNOWN for neither.
 */
package com.ralvofen.kinolenta.ui.utils

enum class SwipeDirection { UNKNOWN, HORIZONTAL, VERTICAL }
