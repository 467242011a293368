/*
 * Tests whether a value is an Android Activity, usable wherever a plain (Any) -> Boolean predicate
 * is expected.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import android.app.Activity

object ActivityPredicate : (Any) -> Boolean {
    override fun invoke(value: Any): Boolean = value is Activity
}
