/*
 * Declares one constant string key for the episodes screen package.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

const val EPISODES_SCREEN_CONTENT_ID = "content_id"
