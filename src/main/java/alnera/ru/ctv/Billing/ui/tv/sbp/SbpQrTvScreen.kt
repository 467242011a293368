/*
 * Renders a TV payment screen that shows a QR code next to a plan summary, driven entirely by one
 * SbpQrTvUiState value and three callbacks. SbpQrTvScreen lays out the top bar, a row holding
 * SbpQrBox and an information column, and then optional notices. SbpQrBox checks the state flags
 * in a fixed order to choose between a spinner, a failure message or the QR image. The
 * check-payment button appears only once a QR bitmap exists, and it takes focus when it first
 * appears. The previews build each state by copying PreviewPlanState with a few fields overridden.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import alnera.ru.ctv.R
import alnera.ru.ctv.Billing.ui.tv.components.PaymentInfoPanel
import alnera.ru.ctv.Billing.ui.tv.components.PaymentTvButton
import alnera.ru.ctv.Billing.ui.tv.components.PaymentTvSnackbar
import alnera.ru.ctv.Billing.ui.tv.components.PaymentTvSnackbarVariant
import alnera.ru.ctv.Billing.ui.tv.components.PaymentTvTopBar
import alnera.ru.ctv.ui.kit.compose.tokens.CtvColorsPreview
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundBase
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundSurface
import alnera.ru.ctv.ui.kit.compose.tokens.borderDefault
import alnera.ru.ctv.ui.kit.compose.tokens.textAccent
import alnera.ru.ctv.ui.kit.compose.tokens.textPrimary
import alnera.ru.ctv.ui.kit.compose.tokens.textSecondary

/**
 * Holds no state of its own: everything shown comes from uiState, and user actions only invoke the
 * callbacks, so the caller must update uiState (for example isCheckingPayment) for anything to
 * change.
 */
@Composable
fun SbpQrTvScreen(
    uiState: SbpQrTvUiState,
    onBackClicked: () -> Unit,
    onRefreshClicked: () -> Unit,
    onCheckPaymentClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize().background(backgroundBase),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top bar and PaymentInfoPanel both use R.string.tv_sbp_top_bar_title, so changing
        // that resource changes both titles.
        PaymentTvTopBar(title = stringResource(R.string.tv_sbp_top_bar_title), onBackClicked = onBackClicked)

        // The 106dp start and end padding matches the padding on both notices below, so their left
        // edges line up with the QR box.
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 106.dp, top = 60.dp, end = 106.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(54.dp),
            verticalAlignment = Alignment.Top,
        ) {
            SbpQrBox(
                uiState = uiState,
                onRefreshClicked = onRefreshClicked,
            )

            // A fixed 395dp width means longer strings in this column wrap rather than push
            // against the QR box.
            Column(
                modifier = Modifier.width(395.dp),
                verticalArrangement = Arrangement.spacedBy(22.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                PaymentInfoPanel(
                    title = stringResource(R.string.tv_sbp_top_bar_title),
                    planName = uiState.planName,
                    planDuration = uiState.planDuration,
                    amount = uiState.amount,
                    icon = {
                        Image(
                            painter = painterResource(id = R.drawable.ic_payment),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                        )
                    },
                )

                Text(
                    text = stringResource(R.string.tv_sbp_qr_instruction),
                    color = textSecondary,
                    fontSize = 16.sp,
                )

                // This check ignores isLoading and loadFailed. A state that has a bitmap and
                // isLoading set shows the spinner in the box but still shows the instruction and
                // the check button here.
                if (uiState.qrBitmap != null) {
                    Text(
                        text = stringResource(R.string.tv_sbp_check_instruction),
                        color = textSecondary,
                        fontSize = 16.sp,
                    )

                    // remember keeps one FocusRequester across recompositions while this branch
                    // stays composed. If qrBitmap becomes null, the branch leaves composition and
                    // a new requester is created when it returns.
                    val focusRequester = remember { FocusRequester() }

                    // Keying on Unit runs the effect once each time the branch enters composition.
                    // Focus therefore moves to the button when the QR first appears, not on every
                    // recomposition. Running inside an effect means the focusRequester modifier is
                    // already attached when requestFocus is called.
                    LaunchedEffect(Unit) { focusRequester.requestFocus() }

                    // The loading flag comes straight from isCheckingPayment, so the caller
                    // controls the button's busy look between a click and the result.
                    PaymentTvButton(
                        text = stringResource(R.string.tv_sbp_check_button),
                        onClick = onCheckPaymentClicked,
                        modifier = Modifier.focusRequester(focusRequester),
                        loading = uiState.isCheckingPayment,
                    )
                }
            }
        }

        // The two notices are independent. If both flags are true, both render stacked, with the
        // still-pending notice first and 40dp above each.
        if (uiState.showStillPendingNotice) {
            PaymentTvSnackbar(
                text = stringResource(R.string.tv_sbp_still_pending_notice),
                variant = PaymentTvSnackbarVariant.Error,
                modifier = Modifier.padding(start = 106.dp, top = 40.dp, end = 106.dp, bottom = 0.dp),
            )
        }

        if (uiState.showConnectionErrorNotice) {
            PaymentTvSnackbar(
                text = stringResource(R.string.tv_sbp_connection_error_notice),
                variant = PaymentTvSnackbarVariant.Error,
                modifier = Modifier.padding(start = 106.dp, top = 40.dp, end = 106.dp, bottom = 0.dp),
            )
        }
    }
}

@Composable
private fun SbpQrBox(
    uiState: SbpQrTvUiState,
    onRefreshClicked: () -> Unit,
) {
    // Clip, background and border share the same 15dp rounded shape, so the surface color and the
    // 2dp border follow identical corners.
    Box(
        modifier = Modifier
            .size(300.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(backgroundSurface)
            .border(2.dp, borderDefault, RoundedCornerShape(15.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // The order of the branches sets priority: isLoading beats loadFailed, which beats
        // qrBitmap. For example, isLoading = true with loadFailed = true shows only the spinner.
        // If no branch matches, the box shows just its empty surface.
        when {
            uiState.isLoading -> LoadingContent()
            uiState.loadFailed -> QrFailedContent(
                refreshLimitReached = uiState.refreshLimitReached,
                onRefreshClicked = onRefreshClicked,
            )
            uiState.qrBitmap != null -> QrImage(uiState.qrBitmap)
        }
    }
}

/**
 * The spinner and the loading text are centered as a group by the parent box's Center alignment,
 * with 20dp between them.
 */
@Composable
private fun LoadingContent() {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        CircularProgressIndicator(color = textAccent)
        Text(
            text = stringResource(R.string.tv_sbp_qr_loading),
            color = textSecondary,
            fontSize = 16.sp,
        )
    }
}

/**
 * The 254dp white tile sits inside the 300dp box. The 8dp padding leaves 238dp, and the bitmap is
 * stretched to fill it. This gives the QR a white margin regardless of the surrounding theme
 * colors.
 */
@Composable
private fun QrImage(bitmap: Bitmap) {
    Box(
        modifier = Modifier
            .size(254.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(Color.White)
            .padding(8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * The text fills the box width minus 24dp on each side, so long translations wrap inside the 300dp
 * square.
 */
@Composable
private fun QrFailedContent(
    refreshLimitReached: Boolean,
    onRefreshClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = stringResource(R.string.tv_sbp_qr_load_failed_title),
            modifier = Modifier.fillMaxWidth(),
            color = textPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(R.string.tv_sbp_qr_load_failed_subtitle),
            modifier = Modifier.fillMaxWidth(),
            color = textSecondary,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
        // When refreshLimitReached is true, the refresh button is removed and only the two texts
        // remain, so the user has no way to retry from this box.
        if (!refreshLimitReached) {
            PaymentTvButton(
                text = stringResource(R.string.tv_sbp_qr_refresh_button),
                onClick = onRefreshClicked,
            )
        }
    }
}

// region Preview

internal val PreviewPlanState = SbpQrTvUiState(
    planName = "Премиум",
    planDuration = "1 месяц",
    amount = "59",
)

/**
 * Uses a blank 254×254 ImageBitmap converted to an Android Bitmap, so the QR branch and the
 * focused check button render without real data.
 */
@Preview(showBackground = true, backgroundColor = 0xFF050506)
@Composable
private fun SbpQrTvScreen_Loaded_Preview() = CtvColorsPreview {
    SbpQrTvScreen(
        uiState = PreviewPlanState.copy(
            qrBitmap = androidx.compose.ui.graphics.ImageBitmap(254, 254)
                .asAndroidBitmap(),
        ),
        onBackClicked = {},
        onRefreshClicked = {},
        onCheckPaymentClicked = {},
    )
}

/**
 * Only loadFailed is set and the refresh limit is not reached, so the box shows the failure texts
 * plus the refresh button.
 */
@Preview(showBackground = true, backgroundColor = 0xFF050506)
@Composable
private fun SbpQrTvScreen_Failed_Preview() = CtvColorsPreview {
    SbpQrTvScreen(
        uiState = PreviewPlanState.copy(
            loadFailed = true,
        ),
        onBackClicked = {},
        onRefreshClicked = {},
        onCheckPaymentClicked = {},
    )
}

/**
 * This is the same failure state with refreshLimitReached set, which shows the failure texts
 * without the refresh button.
 */
@Preview(showBackground = true, backgroundColor = 0xFF050506)
@Composable
private fun SbpQrTvScreen_RefreshLimitReached_Preview() = CtvColorsPreview {
    SbpQrTvScreen(
        uiState = PreviewPlanState.copy(
            loadFailed = true,
            refreshLimitReached = true,
        ),
        onBackClicked = {},
        onRefreshClicked = {},
        onCheckPaymentClicked = {},
    )
}

/**
 * isLoading alone selects the spinner, and no bitmap means the check button column stays hidden.
 */
@Preview(showBackground = true, backgroundColor = 0xFF050506)
@Composable
private fun SbpQrTvScreen_Loading_Preview() = CtvColorsPreview {
    SbpQrTvScreen(
        uiState = PreviewPlanState.copy(isLoading = true),
        onBackClicked = {},
        onRefreshClicked = {},
        onCheckPaymentClicked = {},
    )
}

/**
 * A bitmap plus showStillPendingNotice shows the QR, the check button and the still-pending notice
 * below the row.
 */
@Preview(showBackground = true, backgroundColor = 0xFF050506)
@Composable
private fun SbpQrTvScreen_StillPending_Preview() = CtvColorsPreview {
    SbpQrTvScreen(
        uiState = PreviewPlanState.copy(
            qrBitmap = androidx.compose.ui.graphics.ImageBitmap(254, 254)
                .asAndroidBitmap(),
            showStillPendingNotice = true,
        ),
        onBackClicked = {},
        onRefreshClicked = {},
        onCheckPaymentClicked = {},
    )
}

/**
 * A bitmap plus showConnectionErrorNotice shows the QR with the connection-error notice. That
 * notice is placed after the still-pending one in the layout.
 */
@Preview(showBackground = true, backgroundColor = 0xFF050506)
@Composable
private fun SbpQrTvScreen_ConnectionError_Preview() = CtvColorsPreview {
    SbpQrTvScreen(
        uiState = PreviewPlanState.copy(
            qrBitmap = androidx.compose.ui.graphics.ImageBitmap(254, 254)
                .asAndroidBitmap(),
            showConnectionErrorNotice = true,
        ),
        onBackClicked = {},
        onRefreshClicked = {},
        onCheckPaymentClicked = {},
    )
}

// endregion
