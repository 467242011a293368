/*
 * Draws one tab of a category strip inside a lazy list. The tab finds its pager page from its
 * position in the full category list, and highlights and underlines itself when that page is
 * current. A click reports that page index through the callback. The underline width follows the
 * title's measured width, which is kept in remembered state.
 */
package com.ralvofen.kinolenta.ui.screens.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.categories.CategoryData
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.brand600
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.textSecondary

/**
 * items is read by list slot, while categories decides each tab's pager page, so the two lists may
 * differ in order or length.
 */
class CategoryTabItem(
    private val items: List<CategoryData>,
    private val categories: List<CategoryData>,
    private val pagerState: PagerState,
    private val onTabClick: (Int) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val categoryItem = items[index]
        // If the category is absent, indexOf gives -1, which never matches a page, so the tab
        // stays unselected and a click passes -1.
        val categoryIndex = categories.indexOf(categoryItem)
        val selectedCategoryIndex = categoryIndex == pagerState.currentPage

        // Starts at zero and is set after layout, so a newly selected tab first draws a 12dp
        // underline that grows once the title is measured.
        var textWidthDp by remember { mutableStateOf(0.dp) }
        val density = LocalDensity.current

        Column(
            modifier = Modifier
                .padding(end = 20.dp)
                .clickable { onTabClick(categoryIndex) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // An id of -1 shows the localized all-categories label instead of the stored title.
            val title = if (categoryItem.id == -1) {
                stringResource(R.string.category_all)
            } else categoryItem.title
            // Writing the measured width, converted to dp, into state recomposes the tab so the
            // underline follows the title.
            AutoText(
                text = title,
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .onGloballyPositioned { coords ->
                        textWidthDp = with(density) { coords.size.width.toDp() }
                    },
                color = if (selectedCategoryIndex) textPrimary else textSecondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Underline spans the measured title width plus 12dp on the selected tab only
            Box(
                modifier = Modifier
                    .height(2.dp)
                    .width(if (selectedCategoryIndex) textWidthDp + 12.dp else 0.dp)
                    .background(brand600)
            )
        }
    }
}
