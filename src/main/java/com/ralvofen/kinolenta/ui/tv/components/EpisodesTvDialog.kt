/*
 * Shows a TV episode picker as a full-height panel on the right, splitting the title's episodes
 * into pages of 25 that are chosen from a tab row and shown as a 5-by-5 grid. EpisodesTvDialog
 * keeps its own focus state (selected tab, focused cell, whether the tab row has focus) and drives
 * it entirely from one onKeyEvent handler on the panel. Confirming a cell turns tab and cell into
 * a list position, then either reports it and dismisses, or asks for the watch-in-order tip when
 * it lies past the first locked episode. isLocked and isVipRange decide the corner badges.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.ralvofen.kinolenta.ui.tv.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.tv.material3.Text
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.titles.BadgeType
import com.ralvofen.kinolenta.domain.models.titles.EpisodeData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.tv.theme.tvBrand
import com.ralvofen.kinolenta.ui.tv.theme.tvDialogBackgroundPrimary
import com.ralvofen.kinolenta.ui.tv.theme.tvItemCurrent
import com.ralvofen.kinolenta.ui.tv.theme.tvItemFocused
import com.ralvofen.kinolenta.ui.tv.theme.tvScrim
import com.ralvofen.kinolenta.ui.tv.theme.tvSurfaceSecondary
import com.ralvofen.kinolenta.ui.tv.theme.tvSurfaceTertiary
import com.ralvofen.kinolenta.ui.tv.theme.tvTextFocused
import com.ralvofen.kinolenta.ui.tv.theme.tvTextPrimary
import com.ralvofen.kinolenta.ui.tv.theme.WithTvPreviewColors

private val DIALOG_HORIZONTAL_PADDING = 24.dp
private val CELL_SIZE = 66.5.dp
private val CELL_SPACING = 8.dp
/**
 * Width fits exactly five cells, four gaps and padding on both sides: 66.5 * 5 + 8 * 4 + 24 * 2 =
 * 412.5dp. COLUMNS can be read before its declaration because a const val is inlined at compile
 * time.
 */
private val DIALOG_WIDTH = CELL_SIZE * COLUMNS + CELL_SPACING * (COLUMNS - 1) + DIALOG_HORIZONTAL_PADDING * 2
private const val COLUMNS = 5
/**
 * PAGE_SIZE equals COLUMNS times ROWS, so a full page fills every grid cell; the division and
 * remainder by PAGE_SIZE and COLUMNS below rely on that.
 */
private const val PAGE_SIZE = 25
private const val ROWS = 5

/**
 * selectedEpisodeIndex is a position in the episode list with the trailer included, not an episode
 * number.
 */
@Composable
internal fun EpisodesTvDialog(
    titleData: TitleData,
    selectedEpisodeIndex: Int,
    videos: List<EpisodeData>,
    hasSubscription: Boolean,
    onEpisodeSelected: (Int) -> Unit,
    onDismiss: () -> Unit,
    onShowWatchInOrderTip: () -> Unit,
) {
    val countEpisodes = titleData.countEpisodes
    val hasTrailer = titleData.hasTrailer
    // The trailer, if present, takes the place of episode number 0
    val episodeNumbers = remember(countEpisodes, hasTrailer) {
        // With a trailer the list still has countEpisodes entries, so the count includes the
        // trailer: countEpisodes = 4 gives [0, 1, 2, 3]; without one it gives [1, 2, 3, 4].
        if (hasTrailer) listOf(0) + List(countEpisodes - 1) { it + 1 } else List(countEpisodes) { it + 1 }
    }
    val pages = remember(episodeNumbers) {
        // 60 episodes without a trailer split into pages of 25, 25 and 10, which the tabs label "1
        // - 25", "26 - 50" and "51 - 60".
        episodeNumbers.chunked(PAGE_SIZE)
    }
    // Remembered without keys, so only the first composition reads selectedEpisodeIndex. Index 37
    // opens tab 1; an index past the end is held on the last page, and the lastIndex of -1 for an
    // empty list is lifted to 0.
    val selectedTab = remember {
        mutableStateOf((selectedEpisodeIndex / PAGE_SIZE).coerceIn(0, pages.lastIndex.coerceAtLeast(0)))
    }
    // Position inside the page, 37 % 25 = 12, capped at the page's last cell so an index past the
    // end still lands on a real cell.
    val focusedCellIndex = remember {
        mutableStateOf(
            (selectedEpisodeIndex % PAGE_SIZE)
                .coerceAtMost((pages.getOrNull(selectedTab.value)?.lastIndex ?: 0)),
        )
    }
    // While true, left and right switch pages and up is ignored; while false, the arrows move
    // inside the grid.
    val isTabsFocused = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val scrollState = rememberScrollState()
    // One requester per grid row, attached to the rows below, so the focused row can be scrolled
    // into view.
    val rowBringIntoViewRequesters = remember { List(ROWS) { BringIntoViewRequester() } }
    // The panel is the focusable node that receives every key event; focus is requested once when
    // the dialog first appears.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

    // Reruns after each focus move or page change; cell 17 sits in row 17 / 5 = 3. Nothing scrolls
    // while the tabs have focus.
    LaunchedEffect(focusedCellIndex.value, isTabsFocused.value, selectedTab.value) {
        if (!isTabsFocused.value) {
            rowBringIntoViewRequesters[focusedCellIndex.value / COLUMNS].bringIntoView()
        }
    }
    // Index of the first episode that can't be played yet, or -1 if none
    val firstLockedIndex = remember(
        hasSubscription,
        videos,
        titleData.countAvailableEpisodes,
        episodeNumbers.size,
    ) {
        // A video with a blank streamUrl counts as the first locked one whatever the subscription.
        val index = videos.indexOfFirst { it.streamUrl.isBlank() }
        // Without a blank URL, non-subscribers are locked out of everything past the larger of the
        // loaded video count and countAvailableEpisodes: 10 videos, 8 available and 20 episodes
        // give 10; if that value reaches the episode count nothing is locked.
        val maxFreeEpisodeIndex = maxOf(videos.size, titleData.countAvailableEpisodes)
        val lastFreeSeasonIndex = maxFreeEpisodeIndex
        when {
            index != -1 -> index
            hasSubscription -> -1
            lastFreeSeasonIndex < episodeNumbers.size -> lastFreeSeasonIndex
            else -> -1
        }
    }

    // Full-screen scrim dims whatever lies behind the panel.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(tvScrim.copy(alpha = 0.6f)),
        contentAlignment = Alignment.TopStart,
    ) {
        // The focus and key modifiers come after clip and background, and the padding comes last,
        // so only the content is inset inside the rounded panel.
        Column(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(vertical = 16.dp)
                .padding(end = 16.dp)
                .width(DIALOG_WIDTH)
                .fillMaxHeight()
                .clip(RoundedCornerShape(12.dp))
                .background(tvDialogBackgroundPrimary)
                .focusRequester(focusRequester)
                .focusable()
                .onKeyEvent { event ->
                    val pageItems = pages.getOrNull(selectedTab.value).orEmpty()
                    // Every branch but Back returns true, so arrow, confirm and other keys are
                    // consumed on both KeyDown and KeyUp and never move focus out of the panel;
                    // the arrows change state only on KeyDown.
                    when {
                        // Back is left to the caller
                        event.key == Key.Back -> false
                        // On the tab row, left goes to the previous page and resets the focused
                        // cell to the first one; in the grid it stops at the first column instead
                        // of wrapping to the row above.
                        event.key == Key.DirectionLeft -> {
                            if (event.type == KeyEventType.KeyDown) {
                                if (isTabsFocused.value) {
                                    if (selectedTab.value > 0) {
                                        selectedTab.value -= 1
                                        focusedCellIndex.value = 0
                                    }
                                } else if (focusedCellIndex.value % COLUMNS != 0) {
                                    focusedCellIndex.value -= 1
                                }
                            }
                            true
                        }

                        event.key == Key.DirectionRight -> {
                            if (event.type == KeyEventType.KeyDown) {
                                if (isTabsFocused.value) {
                                    // Right likewise stops at the last page, at the last column
                                    // and at the last item of a short page: on a page of 10, cell
                                    // 9 can't move right.
                                    if (selectedTab.value < pages.lastIndex) {
                                        selectedTab.value += 1
                                        focusedCellIndex.value = 0
                                    }
                                } else if (
                                    focusedCellIndex.value % COLUMNS != COLUMNS - 1 &&
                                    (focusedCellIndex.value + 1) < pageItems.size
                                ) {
                                    focusedCellIndex.value += 1
                                }
                            }
                            true
                        }

                        // From the first row (cells 0 to 4), up hands focus to the tab row; the
                        // focused cell keeps its value, so down returns to it.
                        event.key == Key.DirectionUp -> {
                            if (event.type == KeyEventType.KeyDown && !isTabsFocused.value) {
                                if (focusedCellIndex.value < COLUMNS) {
                                    isTabsFocused.value = true
                                } else {
                                    focusedCellIndex.value -= COLUMNS
                                }
                            }
                            true
                        }

                        // Down from the tab row returns to the grid at the kept cell; in the grid
                        // it moves only if the cell below exists, so on a 10-item page cell 7
                        // stays because 12 is not below 10.
                        event.key == Key.DirectionDown -> {
                            if (event.type == KeyEventType.KeyDown) {
                                if (isTabsFocused.value) {
                                    isTabsFocused.value = false
                                } else if (focusedCellIndex.value + COLUMNS < pageItems.size) {
                                    focusedCellIndex.value += COLUMNS
                                }
                            }
                            true
                        }

                        (
                            event.key == Key.DirectionCenter ||
                                event.key == Key.Enter
                            ) -> {
                            // Confirmation fires on KeyUp, unlike the arrows, and only while the
                            // grid has focus and the focused cell holds an episode.
                            if (
                                event.type == KeyEventType.KeyUp &&
                                !isTabsFocused.value &&
                                pageItems.getOrNull(focusedCellIndex.value) != null
                            ) {
                                // Tab 1 and cell 12 give 1 * 25 + 12 = 37, the same kind of list
                                // position as selectedEpisodeIndex.
                                val newIndex = selectedTab.value * PAGE_SIZE + focusedCellIndex.value

                                // The comparison is strictly greater, so the episode at
                                // firstLockedIndex itself is still passed to onEpisodeSelected
                                // while isLocked draws a lock on it; anything after it shows the
                                // tip and keeps the dialog open.
                                if (
                                    firstLockedIndex != -1 &&
                                    newIndex > firstLockedIndex
                                ) {
                                    onShowWatchInOrderTip.invoke()
                                } else {
                                    // The choice is reported before the dismiss callback runs.
                                    onEpisodeSelected(newIndex)
                                    onDismiss()
                                }
                            }

                            true
                        }

                        else -> true
                    }
                }
                .padding(DIALOG_HORIZONTAL_PADDING),
        ) {
            Text(
                text = stringResource(R.string.tv_episodes),
                color = tvTextPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )

            Spacer(Modifier.height(16.dp))

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // One tab per page, labelled with the first and last episode numbers on it, so
                // with a trailer the first tab reads "0 - 24".
                pages.forEachIndexed { index, range ->
                    val isTabSelected = index == selectedTab.value
                    // A tab shows as focused only when it is the selected one and the tab row has
                    // focus; scale and zIndex together let the focused tab grow over its
                    // neighbours.
                    val isTabFocused = isTabSelected && isTabsFocused.value
                    val tabScale by animateFloatAsState(
                        targetValue = if (isTabFocused) 1f else 0.95f,
                        label = "PageTabScale",
                    )
                    Box(
                        modifier = Modifier
                            .zIndex(if (isTabFocused) 1f else 0f)
                            .scale(tabScale)
                            .clip(RoundedCornerShape(10.dp))
                            .background(
                                when {
                                    isTabFocused -> tvItemFocused
                                    isTabSelected -> tvSurfaceTertiary
                                    else -> tvSurfaceSecondary
                                },
                            )
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Text(
                            text = "${range.first()} - ${range.last()}",
                            color = if (isTabFocused) tvTextFocused else tvTextPrimary,
                            fontSize = 16.sp,
                        )
                    }
                }
            }

            Spacer(Modifier.height(16.dp))

            // Same lookup as in the key handler, so the drawn grid and the navigation limits agree
            // on the page size.
            val currentPage = pages.getOrNull(selectedTab.value).orEmpty()
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Rows run from 0 to COLUMNS - 1; with COLUMNS and ROWS both 5 this matches the
                // requester list.
                for (row in 0 until COLUMNS) {
                    Row(
                        modifier = Modifier.bringIntoViewRequester(rowBringIntoViewRequesters[row]),
                        horizontalArrangement = Arrangement.spacedBy(CELL_SPACING),
                        verticalAlignment = Alignment.Top,
                    ) {
                        repeat(COLUMNS) { column ->
                            val cellIndex = row * COLUMNS + column
                            // Cells past the end of a short page draw nothing, leaving the last
                            // row partly empty.
                            val episode = currentPage.getOrNull(cellIndex)
                            if (episode != null) {
                                // List position, compared with selectedEpisodeIndex for the
                                // current-episode colour and with firstLockedIndex for the lock.
                                val episodeIndex = selectedTab.value * PAGE_SIZE + cellIndex
                                val isSelected = episodeIndex == selectedEpisodeIndex
                                val isFocused = !isTabsFocused.value && cellIndex == focusedCellIndex.value
                                val isEpisodeLocked = isLocked(firstLockedIndex, episodeIndex)
                                val scale by animateFloatAsState(
                                    targetValue = if (isFocused) 1f else 0.95f,
                                    label = "EpisodeCellScale",
                                )
                                Box(
                                    modifier = Modifier
                                        .zIndex(if (isFocused) 1f else 0f)
                                        .size(CELL_SIZE)
                                        .scale(scale)
                                        .clip(RoundedCornerShape(12.dp))
                                        .background(
                                            when {
                                                isFocused -> tvItemFocused
                                                isSelected -> tvItemCurrent
                                                else -> tvSurfaceSecondary
                                            },
                                        ),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // Number 0 is the trailer slot, drawn as a tinted icon instead
                                    // of a number.
                                    if (episode == 0) {
                                        Image(
                                            painter = painterResource(R.drawable.ic_dialog_trailer),
                                            contentDescription = stringResource(R.string.tv_trailer_content_description),
                                            modifier = Modifier.size(24.dp),
                                            colorFilter = ColorFilter.tint(color = tvBrand),
                                        )
                                    } else {
                                        Text(
                                            text = episode.toString(),
                                            color = if (isFocused) tvTextFocused else tvTextPrimary,
                                            fontSize = 20.sp,
                                            fontWeight = FontWeight.SemiBold,
                                        )
                                    }

                                    // VIP is checked only for subscribers and the lock only for
                                    // non-subscribers, so a cell never qualifies for both;
                                    // isVipRange gets the episode number, not the list position.
                                    val isVip = run {
                                        if (!hasSubscription) return@run false
                                        isVipRange(titleData = titleData, index = episode)
                                    }
                                    val isLock = !hasSubscription && isEpisodeLocked
                                    if (isVip || isLock) {
                                        Box(
                                            modifier = Modifier
                                                .align(Alignment.TopEnd)
                                                .size(24.dp)
                                                .clip(
                                                    RoundedCornerShape(
                                                        topEnd = 12.dp,
                                                        bottomStart = 10.dp,
                                                    ),
                                                )
                                                .background(tvBrand),
                                            contentAlignment = Alignment.Center,
                                        ) {
                                            // Icon and description follow the same choice, with
                                            // VIP checked first.
                                            Image(
                                                painter = painterResource(
                                                    if (isVip) R.drawable.ic_dialog_vip else R.drawable.ic_dialog_lock
                                                ),
                                                contentDescription = stringResource(
                                                    if (isVip) R.string.tv_vip else R.string.tv_locked_content_description
                                                ),
                                                modifier = Modifier.size(13.dp),
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * -1 means nothing is locked; otherwise the first locked position and every position after it
 * count as locked.
 */
private fun isLocked(firstLockedIndex: Int, index: Int): Boolean {
    return firstLockedIndex != -1 && index >= firstLockedIndex
}

/**
 * Marks the last countPaidEpisodes episodes by number. Without a trailer, 20 episodes and 5 paid
 * give numbers 16 to 20; with a trailer the count includes slot 0, numbers run 0 to 19 and the
 * threshold drops by one to 15, still five episodes. The floor of 1 keeps the trailer out, and
 * with 0 paid the threshold passes the last number.
 */
private fun isVipRange(titleData: TitleData, index: Int): Boolean {
    val countEpisodes = titleData.countEpisodes
    val hasTrailer = titleData.hasTrailer

    return if (hasTrailer) {
        index >= maxOf(1, countEpisodes - titleData.countPaidEpisodes)
    } else {
        index >= maxOf(1, countEpisodes - titleData.countPaidEpisodes + 1)
    }
}

/**
 * Sample title with a trailer and four slots (trailer plus episodes 1 to 3), more available
 * episodes than slots and none paid, so the preview shows neither lock nor VIP badges.
 */
internal val previewTitleData = TitleData(
    id = 1,
    title = "Дюна",
    description = "",
    releaseYear = null,
    urlAlias = null,
    poster = null,
    countEpisodes = 4,
    lastEpisodeId = null,
    lastEpisodeNumber = null,
    genres = emptyList(),
    isFavorite = false,
    favoritesCount = null,
    hasTrailer = true,
    countAvailableEpisodes = 6,
    countPaidEpisodes = 0,
    viewsCount = null,
    badge = BadgeType.NEW,
    ageLimit = 0,
)

/**
 * One video per slot; every index is below countAvailableEpisodes, so each gets a non-blank
 * streamUrl and none counts as locked.
 */
internal val previewVideos = List(previewTitleData.countEpisodes) {
    EpisodeData(
        id = it,
        episodeNumber = it,
        episodeTitle = null,
        streamUrl = if (it < previewTitleData.countAvailableEpisodes) "https://example.com/$it.mp4" else "",
        previewImageUrl = "",
        price = 0,
        isLiked = false,
        likesCount = null,
        subtitles = null,
        subtitlesList = null,
        titres = null,
        isSubscriptionOnly = false,
    )
}

/**
 * Renders the dialog with preview colours, the first slot selected and callbacks that do nothing.
 */
@Preview
@Composable
private fun Preview_EpisodesTvDialog() {
    WithTvPreviewColors {
        EpisodesTvDialog(
            titleData = previewTitleData,
            selectedEpisodeIndex = 0,
            videos = previewVideos,
            hasSubscription = false,
            onEpisodeSelected = {},
            onDismiss = {},
            onShowWatchInOrderTip = {},
        )
    }
}
