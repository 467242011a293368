/*
 * Exposes the measurer through the designInfoProvider semantics property on any node whose
 * semantics this block configures.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

class ShopTabSemanticsDesignInfo(private val measurer: Measurer2) :
    Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.designInfoProvider = measurer
    }
}
