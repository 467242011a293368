/*
 * Shows a referral invite in a modal bottom sheet. GamificationInviteFriendDialog unpacks a
 * ReferralLinkData into plain strings and passes them, with its three callbacks, to
 * InviteDialogContent. That content draws a gradient card showing the reward, the invite code and
 * a share button. Each action calls onDismiss first and then its own callback. The sheet itself is
 * transparent and has no drag handle, so the content's gradient is the visible surface.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.ralvofen.kinolenta.ui.components.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.ReferralLinkData
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BrandButton
import com.ralvofen.kinolenta.ui.theme.brand600
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.gray300
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.yellow600
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

@Composable
fun GamificationInviteFriendDialog(
    modifier: Modifier = Modifier,
    data: ReferralLinkData,
    onDismiss: () -> Unit,
    onInviteCodeCopied: (code: String) -> Unit,
    shareCode: (code: String) -> Unit
) {
    // Passing true skips the partially expanded state, so the sheet opens straight to its full
    // content height instead of stopping halfway.
    val sheetState = rememberModalBottomSheetState(true)
    // Clips only the top two corners to 16dp. The bottom edge stays square because the sheet sits
    // against the bottom of the screen.
    val sheetModifier = Modifier
        .wrapContentHeight()
        .fillMaxWidth()
        .clip(
            RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp
            )
        )
    Box(
        modifier = sheetModifier,
        contentAlignment = Alignment.BottomCenter,

        ) {
        // onDismissRequest receives the caller's onDismiss. Both ways of closing, the sheet's own
        // dismissal and the buttons inside, therefore end in the same callback.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            containerColor = Color.Transparent,
            scrimColor = gray1000.copy(alpha = .5f),
            dragHandle = null,
        ) {
            // SideEffect runs after every successful composition of this content. While the sheet
            // is shown, the navigation bar is repeatedly set to black with light icons.
            val systemUiController = rememberSystemUiController()
            SideEffect {
                systemUiController.setNavigationBarColor(Color.Black, darkIcons = false)
            }
            // Only strings from data reach the content, so InviteDialogContent has no dependency
            // on the model types.
            InviteDialogContent(
                referrerReward = data.referralData.referrerReward,
                code = data.referralData.code,
                description = data.description,
                referralSharingText = data.referralData.referralSharingText,
                onDismiss = onDismiss,
                onInviteCodeCopied = onInviteCodeCopied,
                shareCode = shareCode
            )
        }
    }
}

@Preview
@Composable
private fun GamificationInviteFriendDialogPreview() {
    WithPreviewColors {
    }
}

@Composable
private fun InviteDialogContent(
    modifier: Modifier = Modifier,
    referrerReward: String,
    code: String,
    description: String,
    referralSharingText: String,
    onDismiss: () -> Unit,
    onInviteCodeCopied: (code: String) -> Unit,
    shareCode: (code: String) -> Unit
) {
    // containerSize is measured in pixels, so the gradient end point below is in pixels too.
    val windowInfo = LocalWindowInfo.current
    // Both sizes are recomputed only when the window info object changes, not on every
    // recomposition.
    val screenWidth = remember(windowInfo) {
        windowInfo.containerSize.width
    }
    val screenHeight = remember(windowInfo) {
        windowInfo.containerSize.height
    }
    // The gradient runs diagonally from the top-left corner to 80% of the window size. On a 1080
    // by 2400 pixel window it ends at (864, 1920), so the lower right is solid gray1000.
    val backgroundModifier = modifier
        .background(
            brush = Brush.linearGradient(
                listOf(brand600, gray1000),
                start = Offset(0f, 0f),
                end = Offset(
                    x = screenWidth * .8f,
                    y = screenHeight * .8f
                )
            )
        )
    Box(
        modifier = backgroundModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The close icon sits at the top-right corner of the Box. indication is null, so tapping
        // it shows no ripple. The 44dp size includes the top and end padding, so the drawn icon is
        // smaller than its tap area.
        Image(
            painter = painterResource(R.drawable.ic_dialog_close),
            contentDescription = null,
            modifier = Modifier
                .size(44.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onDismiss
                )
                .padding(top = 28.dp, end = 24.dp)
                .align(Alignment.TopEnd)
        )
        Column(
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A Spacer with only padding takes up that padding as its size. This leaves 60dp of
            // empty space above the illustration, clear of the close icon.
            Spacer(Modifier.padding(top = 60.dp))
            Image(
                painter = painterResource(R.drawable.ic_invite_friend_dialog),
                contentDescription = null,
                modifier = Modifier
                    .width(220.dp)
                    .height(200.dp)
            )
            // Vertical padding of 8dp applies to both top and bottom, so this gap is 16dp tall.
            // The same holds for the later Spacers with 8dp vertical padding.
            Spacer(Modifier.padding(vertical = 8.dp))
            AutoText(
                text = stringResource(R.string.gamification_referral_dialog_title),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = textPrimary,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Bold,
                fontSize = 22.sp
            )
            Spacer(Modifier.padding(vertical = 8.dp))
            // The reward text is followed by a coin icon, and both are centred on the same
            // vertical line.
            Row(verticalAlignment = Alignment.CenterVertically) {
                AutoText(
                    text = referrerReward,
                    modifier = Modifier.padding(end = 4.dp),
                    fontSize = 28.sp,
                    color = yellow600,
                    fontWeight = FontWeight.Bold
                )
                Image(
                    painter = painterResource(R.drawable.ic_coin),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .size(24.dp)
                )
            }
            Spacer(Modifier.padding(vertical = 8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // This button shows the code itself as its label. Both buttons use weight(1f), so
                // they split the row width left over after the 16dp spacer equally.
                BrandButton(
                    text = code,
                    modifier = Modifier.weight(1f),
                    textColor = textPrimary,
                    backgroundColor = gray1000,
                    fontWeight = FontWeight.Bold,
                    onClick = remember(code, onDismiss, onInviteCodeCopied) {
                        {
                            // The sheet is dismissed before the copy callback runs.
                            // onInviteCodeCopied receives the raw code.
                            onDismiss()
                            onInviteCodeCopied(code)
                        }
                    }
                )
                Spacer(Modifier.padding(horizontal = 8.dp))
                BrandButton(
                    text = stringResource(R.string.share_text),
                    modifier = Modifier.weight(1f),
                    fontWeight = FontWeight.Bold,
                    onClick = remember(referralSharingText, onDismiss, shareCode) {
                        {
                            onDismiss()
                            shareCode(referralSharingText)
                        }
                    }
                )
            }
            Spacer(Modifier.padding(vertical = 8.dp))
            // These texts are aligned to the start edge, overriding the Column's horizontal
            // centering. The explanation heading and the description underneath therefore read
            // left-aligned.
            AutoText(
                text = stringResource(R.string.gamification_referral_explain),
                modifier = Modifier.align(Alignment.Start),
                color = textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            // description comes directly from ReferralLinkData and is drawn in a muted gray at
            // 14sp below the heading.
            AutoText(
                text = description,
                modifier = Modifier
                    .padding(8.dp)
                    .align(Alignment.Start),
                color = gray300,
                fontSize = 14.sp
            )
        }
    }
}
