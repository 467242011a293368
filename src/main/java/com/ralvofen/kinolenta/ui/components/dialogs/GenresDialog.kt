/*
 * Shows a paged list of genres in a modal bottom sheet that opens fully expanded and whose content
 * is 60% of the screen height. GenresDialog owns the sheet state and a coroutine scope, and wraps
 * the caller's dismiss callback so the sheet animates closed before onDismiss runs.
 * GenresDialogContent lays out the sheet, sets the system bar color while the sheet content is
 * composed, and stacks a header with a close icon above LazyTagSection, which passes taps to
 * onGenreSelected. The close icon and the sheet's own dismiss request both use the same wrapped
 * callback.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.ralvofen.kinolenta.ui.components.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.LazyTagSection
import com.ralvofen.kinolenta.ui.theme.color1C1C1E
import com.ralvofen.kinolenta.ui.theme.dialogPrimaryColor
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.textPrimary
import kotlinx.coroutines.launch

@Composable
fun GenresDialog(
    genresData: LazyPagingItems<GenreData>,
    onDismiss: () -> Unit,
    onGenreSelected: (item: GenreData) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // With skipPartiallyExpanded set, the sheet has no half-open stop, so it is either fully shown
    // or hidden.
    val state = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    val modifier = Modifier

    GenresDialogContent(
        modifier = modifier,
        dialogState = state,
        pagingItems = genresData,
        onGenreSelected = onGenreSelected,
        onDismiss = {
            scope.launch {
                // hide() suspends until the closing animation ends, and invokeOnCompletion runs
                // onDismiss once the job finishes, even if it was cancelled. Calling onDismiss
                // directly would let the caller remove the sheet partway through its animation.
                state.hide()
            }.invokeOnCompletion { onDismiss() }
        }
    )
}

@Composable
fun GenresDialogContent(
    modifier: Modifier = Modifier,
    pagingItems: LazyPagingItems<GenreData>,
    dialogState: SheetState,
    onGenreSelected: (item: GenreData) -> Unit,
    onDismiss: () -> Unit,
) {
    // Reads the current configuration, so the height follows rotation. For example, an 800 dp tall
    // screen gives a 480 dp content area.
    val screenHeight = (LocalConfiguration.current.screenHeightDp * 0.6f).dp

    val containerModifier = modifier
        .systemBarsPadding()
        .padding(bottom = 16.dp)
        .fillMaxWidth()

    Box (
        modifier = containerModifier,
        contentAlignment = Alignment.BottomCenter,
    ) {
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            modifier = Modifier,
            sheetState = dialogState,
            containerColor = color1C1C1E,
        ) {
            val systemUiController = rememberSystemUiController()
            val gray1000Value = gray1000
            // SideEffect runs after every successful composition of the sheet content, so the gray
            // bars with light icons are applied again on each recomposition.
            SideEffect { systemUiController.setSystemBarsColor(color = gray1000Value, darkIcons = false) }

            val contentModifier = Modifier
                .fillMaxWidth()
                .height(screenHeight)

            Column(
                modifier = contentModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Header(
                    onDismiss = onDismiss
                )

                val tagsModifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)

                // Selecting a tag only calls onGenreSelected, and the sheet stays open unless the
                // caller closes it.
                LazyTagSection(
                    modifier = tagsModifier,
                    lazyPagingItems = pagingItems,
                    onTagSelected = onGenreSelected
                )
            }
        }
    }
}

@Composable
private fun Header(
    onDismiss: () -> Unit
) {
    val headerModifier = Modifier
        .fillMaxWidth()
        .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 16.dp)

    Row(
        modifier = headerModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the width left after the 32 dp close icon. Centered text
        // is therefore centered in that remaining space, not across the whole row.
        AutoText(
            text = stringResource(id = R.string.genres_dialog_header),
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            color = textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )

        // padding comes after clickable, so the whole 32 dp box reacts to taps while the icon is
        // drawn inside an 8 dp vertical inset.
        Image(
            painter = painterResource(id = R.drawable.ic_dialog_close),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .clickable { onDismiss() }
                .padding(vertical = 8.dp),
            alignment = Alignment.Center,
            colorFilter = ColorFilter.tint(dialogPrimaryColor)
        )
    }
}
