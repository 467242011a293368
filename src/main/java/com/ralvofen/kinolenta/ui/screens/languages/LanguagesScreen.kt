/*
 * Shows the list of app languages with a radio button on the selected one, and restarts the app
 * when the view model asks for it. LanguagesScreen collects uiState and uiEvents from
 * LanguagesViewModel and passes the state down to LanguagesScreenContent. The list appears only
 * for the Data state. A tap sends the item's isoName back through model.setLanguage. The
 * RestartApp event relaunches the launcher activity in a fresh task and then ends the process.
 */
package com.ralvofen.kinolenta.ui.screens.languages

import android.content.Intent
import android.text.BidiFormatter
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralvofen.kinolenta.R
import alnera.ru.common.domain.models.language.LanguageData
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BackHeader
import com.ralvofen.kinolenta.ui.components.BrandRadioButton
import com.ralvofen.kinolenta.ui.setSystemUiColor
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import kotlinx.coroutines.flow.collectLatest
import kotlin.system.exitProcess

@Composable
fun LanguagesScreen(
    model: LanguagesViewModel = hiltViewModel(),
    onBackClicked: () -> Unit
) {
    val state = model.uiState.collectAsState()

    rememberSystemUiController().setSystemUiColor()

    val context = LocalContext.current
    // getLaunchIntentForPackage returns null when the package has no launcher activity, and then
    // ?.apply skips the flags. NEW_TASK with CLEAR_TASK makes the relaunch start a new task and
    // clear the activities already in it. The intent is rebuilt on every recomposition.
    val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
    // The constant key starts the collector once when the screen enters composition and keeps it
    // running until the screen leaves. collectLatest cancels the handling of an earlier event when
    // a newer one arrives.
    LaunchedEffect(key1 = true) {
        model.uiEvents.collectLatest { event ->
            when (event) {
                LanguagesUiEvent.RestartApp -> {
                    context.startActivity(launchIntent)
                    // Ends the running process right after the launch intent is started, so the
                    // app comes back through its launcher activity in a new process rather than
                    // continuing in this one.
                    exitProcess(0)
                }
            }
        }
    }

    LanguagesScreenContent(
        state = state.value,
        onBackClicked = onBackClicked,
        onLanguageSelected = { language -> model.setLanguage(language) }
    )
}

@Composable
private fun LanguagesScreenContent(
    state: LanguagesUiState,
    onBackClicked: () -> Unit,
    onLanguageSelected: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .background(gray1000)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BackHeader(title = stringResource(id = R.string.languages_title), onBackClick = { onBackClicked() })

        // For any state other than Data, only the header is drawn.
        if (state is LanguagesUiState.Data) {
            // selectedIndex is compared with list positions, so it must point into languages. A
            // value outside 0..lastIndex leaves every radio button unselected.
            LanguageList(state.languages, state.selectedIndex, onLanguageSelected)
        }
    }
}

@Composable
private fun LanguageList(
    list: List<LanguageData>,
    selectedIndex: Int,
    onItemSelected: (String) -> Unit
) {
    // Text direction follows the first locale of the current configuration
    val isRtl = BidiFormatter.getInstance(
        LocalConfiguration.current.locales[0]
    ).isRtlContext
    // The direction comes from the configuration's first locale, not from each item's own text.
    // For example, an Arabic name shown under an English locale is still laid out Ltr.
    val textDirection = if (isRtl) LayoutDirection.Rtl else LayoutDirection.Ltr
    LazyColumn(
        modifier = Modifier.fillMaxWidth()
    ) {
        itemsIndexed(
            list
        ) { index, item ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The whole row is the tap target, and it reports the language code rather than
                // the index. Tapping the "English" entry sends "en".
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onItemSelected(item.isoName) },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    //Text
                    AutoText(
                        text = item.name,
                        modifier = Modifier
                            .padding(start = 16.dp),
                        color = textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        textDirection = textDirection
                    )
                    // The weighted spacer takes up all leftover width, which pushes the radio
                    // button to the row's end edge.
                    Spacer(modifier = Modifier.weight(1f))
                    //Radio button
                    BrandRadioButton(
                        selected = selectedIndex == index,
                        modifier = Modifier.padding(end = 16.dp)
                    )
                }
                // Dividers go only between items. With three languages, indices 0 and 1 get a
                // divider and index 2 does not.
                if (index < list.lastIndex) {
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        color = textPrimary.copy(alpha = 0.2f),
                        thickness = 1.dp
                    )
                }

            }
        }
    }
}

@Composable
private fun LanguagesScreenContent_Data_Preview() {
    // Mixes Cyrillic, Latin and right-to-left Arabic names so the layout can be checked with each
    // kind of script. selectedIndex 0 marks the first entry.
    val languageList = arrayListOf<LanguageData>().apply {
        add(LanguageData("ru", "Русский"))
        add(LanguageData("en", "English"))
        add(LanguageData("ar", "العربية"))
    }
    WithPreviewColors {
        LanguagesScreenContent(
            state = LanguagesUiState.Data(languages = languageList, selectedIndex = 0),
            onBackClicked = {},
            onLanguageSelected = {}
        )
    }
}
