/*
 * Holds one composable lambda that draws MoreScreenContent filling all the space its parent
 * allows; as a val on an object, every caller shares the same instance.
 */
package alnera.ru.ctv.ui.more

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$MoreScreenKt` {
    internal val fullSizeMoreScreenContent: @Composable () -> Unit = {
        MoreScreenContent(
            Modifier
                .fillMaxSize(),
        )
    }
}
