/*
 * Holds the shared shapes, sizes and padding for badges, and builds the BadgeStyle presets that
 * Badge and BadgeFree read. Shapes and dimensions are plain values, while the style builders are
 * marked @Composable, so they can only be called during composition.
 */
package com.ralvofen.kinolenta.ui.badges

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvofen.kinolenta.ui.theme.badgeNewBrush
import com.ralvofen.kinolenta.ui.theme.badgeVipBrush
import com.ralvofen.kinolenta.ui.theme.brand
import com.ralvofen.kinolenta.ui.theme.utils.backgroundHover
import com.ralvofen.kinolenta.ui.utils.UiBackground
import com.ralvofen.kinolenta.ui.utils.UiBackground.Gradient
import com.ralvofen.kinolenta.ui.utils.UiBackground.Solid

@Immutable
@Suppress("MagicNumber")
object BadgeDefaults {
    val shape: Shape = RoundedCornerShape(6.dp)
    /**
     * Each corner variant rounds only the corner diagonally opposite the one in its name, and
     * leaves the other three square. For example, TopStart rounds bottomEnd by 6.dp, and BottomEnd
     * rounds topStart.
     */
    val shapeTopStart: Shape = RoundedCornerShape(topStart = 0.dp, bottomEnd = 6.dp, topEnd = 0.dp, bottomStart = 0.dp)
    val shapeTopEnd: Shape = RoundedCornerShape(topStart = 0.dp, bottomEnd = 0.dp, topEnd = 0.dp, bottomStart = 6.dp)
    val shapeBottomStart: Shape = RoundedCornerShape(topStart = 0.dp, bottomEnd = 0.dp, topEnd = 6.dp, bottomStart = 0.dp)
    val shapeBottomEnd: Shape = RoundedCornerShape(topStart = 6.dp, bottomEnd = 0.dp, topEnd = 0.dp, bottomStart = 0.dp)
    /**
     * Content ends up 12.dp wider and 4.dp taller than itself, from 6.dp on each side and 2.dp
     * above and below.
     */
    val contentPadding = PaddingValues(horizontal = 6.dp, vertical = 2.dp)
    val fontSize: TextUnit = 12.sp
    val iconSize: Dp = 12.dp
    val iconTextSpacing = 2.dp

    @Composable
    fun freeStyle() = BadgeStyle(
        background = Solid(color = brand),
    )

    /**
     * The newStyle and vipStyle presets fill with a Gradient brush, whereas freeStyle uses a Solid
     * brand color.
     */
    @Composable
    fun newStyle() = BadgeStyle(
        background = Gradient(brush = badgeNewBrush),
    )

    /**
     * This defaults to the hover background at half opacity. A caller can pass any UiBackground to
     * replace it while still getting a BadgeStyle.
     */
    @Composable
    fun viewsStyle(
        background: UiBackground = Solid(
            color = backgroundHover.copy(
                alpha = 0.5f,
            ),
        ),
    ) = BadgeStyle(
        background = background,
    )

    @Composable
    fun vipStyle() = BadgeStyle(
        background = Gradient(brush = badgeVipBrush),
    )
}
