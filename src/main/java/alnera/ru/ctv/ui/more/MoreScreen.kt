/*
 * The "More" screen: a scrolling column with a shadowed header and one tappable row per ButtonData
 * entry, separated by thin dividers. MoreScreen fills the screen and hands its four callbacks to
 * MoreScreenContent. MoreScreenContent builds the row list and routes each click by the row's
 * type. Settings calls its callback directly. Rate, Report and Share send a statistics event
 * first, then call their callback. Telegram sends an event and opens a configured link through the
 * current Context. Button draws a single row and reports only the clicked type back to the caller.
 */
package alnera.ru.ctv.ui.more

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvofen.kinolenta.ui.components.AutoText
import alnera.ru.ctv.ConfigurationApp.ConfigurationApp
import alnera.ru.ctv.Constants.Enums.MoreAction
import alnera.ru.ctv.Others.openLink
import alnera.ru.ctv.R
import alnera.ru.ctv.Statitics.ApplicationStatisticsReporter
import alnera.ru.ctv.ui.kit.compose.backgroundPrimary
import alnera.ru.ctv.ui.kit.compose.divider
import alnera.ru.ctv.ui.kit.compose.iconSecondary
import alnera.ru.ctv.ui.kit.compose.textPrimaryLegacy
import alnera.ru.ctv.ui.kit.compose.CtvPreviewColors

/**
 * Stateless entry point: forces full-screen size and passes the four callbacks through unchanged.
 */
@Composable
fun MoreScreen(openSettings: () -> Unit,
               rateApp: () -> Unit,
               report: () -> Unit,
               shareApp: () -> Unit) {

    MoreScreenContent(modifier = Modifier.fillMaxSize(),
        openSettings = openSettings,
        rateApp = rateApp,
        report = report,
        shareApp = shareApp)

}


/**
 * The callbacks are nullable so the preview can call this with none. With a null callback, a Rate,
 * Report or Share tap still sends its statistics event but invokes nothing, and a Settings tap
 * does nothing.
 */
@Composable
internal fun MoreScreenContent(
    modifier: Modifier,
    openSettings: (() -> Unit)? = null,
    rateApp: (() -> Unit)? = null,
    report: (() -> Unit)? = null,
    shareApp: (() -> Unit)? = null
) {

    val scrollState = rememberScrollState()
    val context: Context = LocalContext.current
    // The list order is the display order. The third argument is the colorFilter flag: true tints
    // the icon with iconSecondary, while Max and Telegram keep their drawable's own colors. Titles
    // come from stringResource, so the list is rebuilt on every recomposition.
    var buttonsInfo = mutableListOf(
        ButtonData(
            stringResource(R.string.more_button_settings),
            R.drawable.more_ic_settings,
            true,
            ButtonData.Type.Settings,
        ),
        ButtonData(
            stringResource(R.string.more_button_rate),
            R.drawable.more_ic_rate,
            true,
            ButtonData.Type.Rate,
        ),
        ButtonData(
            stringResource(R.string.more_button_report),
            R.drawable.more_ic_report,
            true,
            ButtonData.Type.Report,
        ),
        ButtonData(
            stringResource(R.string.more_button_share),
            R.drawable.more_ic_share,
            true,
            ButtonData.Type.Share,
        ),
        ButtonData(
            stringResource(R.string.more_button_max),
            R.drawable.more_ic_max,
            false,
            ButtonData.Type.Max,
        ),
        ButtonData(
            stringResource(R.string.more_button_telegram),
            R.drawable.more_ic_tg,
            false,
            ButtonData.Type.Telegram,
        )
    )

    // This runs after construction, so the rendered list is Settings, Rate, Report, Share and
    // Telegram. Later code that reads buttonsInfo.size sees five, not six.
    buttonsInfo.removeIf { it.type == ButtonData.Type.Max }

    // verticalScroll comes before background, so the background is applied to the scrolling
    // content rather than to a fixed viewport.
    Column (
        modifier = modifier
            .verticalScroll(scrollState)
            .background(backgroundPrimary),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // drawBehind is listed before background, so the shadow rectangles are drawn first and the
        // opaque background then covers the row itself. Only the shadow spreading past the row's
        // edges stays visible.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .drawBehind {
                    // Two transparent rects with shadow layers give a soft shadow under the header
                    val canvas = drawContext.canvas
                    val shadowRadius = 2.dp.toPx()
                    canvas.nativeCanvas.drawRect(0f, 0f, size.width, size.height, Paint().apply {
                        isAntiAlias = true
                        color = Color.TRANSPARENT
                        // This layer is pushed 2dp downward with alpha 15 of 255, which darkens
                        // mostly the bottom edge. The next layer has no offset and alpha 8, adding
                        // a fainter rim on all sides.
                        setShadowLayer(shadowRadius, 0f, 2.dp.toPx(), Color.argb(15, 0, 0, 0))
                    })
                    canvas.nativeCanvas.drawRect(0f, 0f, size.width, size.height, Paint().apply {
                        isAntiAlias = true
                        color = Color.TRANSPARENT
                        setShadowLayer(shadowRadius, 0f, 0f, Color.argb(8, 0, 0, 0))
                    })
                }
                .background(backgroundPrimary),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The header text comes from R.string.bottom_bar_settings, not from the screen's own
            // string set, and is shown at 20sp with 16/14dp padding.
            AutoText(
                text = stringResource(R.string.bottom_bar_settings),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
                color = textPrimaryLegacy,
                fontSize = 20.sp,
            )
        }

        buttonsInfo.forEachIndexed { index, button ->
            Button(buttonData = button) {
                // The when is exhaustive over ButtonData.Type, so adding a new type forces a
                // branch here.
                when(it) {
                    ButtonData.Type.Settings -> openSettings?.invoke()
                    ButtonData.Type.Rate -> {
                        // The statistics event is sent before the callback, so it is recorded even
                        // when the callback is null.
                        ApplicationStatisticsReporter.sendBottomBarEvent(MoreAction.RATE_APP)
                        rateApp?.invoke()
                    }
                    ButtonData.Type.Report -> {
                        ApplicationStatisticsReporter.sendBottomBarEvent(MoreAction.REPORT_PROBLEM)
                        report?.invoke()
                    }
                    ButtonData.Type.Share -> {
                        ApplicationStatisticsReporter.sendBottomBarEvent(MoreAction.SHARE_APP)
                        shareApp?.invoke()
                    }
                    ButtonData.Type.Telegram -> {
                        ApplicationStatisticsReporter.sendBottomBarEvent(MoreAction.TELEGRAM)
                        // Telegram needs no callback: it uses the Context captured from
                        // LocalContext and the URL held in ConfigurationApp.
                        context.openLink(ConfigurationApp.telegramUrl)
                    }
                    ButtonData.Type.Max -> {
                        ApplicationStatisticsReporter.sendBottomBarEvent(MoreAction.MAX)
                        context.openLink(ConfigurationApp.maxUrl)
                    }
                }
            }

            // Draws a divider only between rows. With five rows, indices 0 to 3 get a divider
            // below them and index 4 does not.
            if (index != buttonsInfo.size - 1) {
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .clip(RoundedCornerShape(0.5.dp))
                        .background(divider)
                )
            }
        }
    }
}


@Composable
private fun Button(buttonData: ButtonData, onTypeClick: (ButtonData.Type) -> Unit) {
    // A null tint leaves the drawable's colors unchanged; otherwise every opaque pixel is painted
    // iconSecondary.
    val tint =
        if (buttonData.colorFilter) ColorFilter.tint(iconSecondary) else null
    val painter: Painter = painterResource(id = buttonData.iconResId)
    Row(
        modifier = Modifier
            .clickable {
                onTypeClick(buttonData.type)
            }
            .padding(horizontal = 16.dp, vertical = 14.dp)
            .fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title doubles as the content description, so accessibility services read the same
        // text the row shows.
        Image(
            painter = painter,
            contentDescription = buttonData.title,
            modifier = Modifier.size(24.dp),
            colorFilter = tint
        )

        // A Spacer with only start padding acts as a fixed 16dp gap between icon and text.
        Spacer(Modifier.padding(start = 16.dp))

        Text(
            text = buttonData.title,
            color = textPrimaryLegacy,
            fontSize = 15.sp
        )
    }
}


@Preview
@Composable
private fun MoreScreenContent_Preview() {
    // Runs inside CtvPreviewColors with no callbacks, so the preview shows layout and colors only.
    CtvPreviewColors {
        MoreScreenContent(
            modifier = Modifier.fillMaxSize()
        )
    }
}
