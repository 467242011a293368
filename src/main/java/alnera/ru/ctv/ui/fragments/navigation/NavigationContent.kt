/*
 * Lays the tabs out in a full-width row on the surface background, each tab taking an equal share
 * through weight(1f). Each tab's colour comes from comparing its tab with selectedTab.value.
 * Because that State is read during composition, a change to it recomposes the bar with the new
 * highlight. The composable keeps no selection of its own: the highlight moves only if the caller
 * updates selectedTab in answer to onTabClick.
 */
package alnera.ru.ctv.ui.fragments.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundSurface
import alnera.ru.ctv.ui.kit.compose.tokens.textAccent
import alnera.ru.ctv.ui.kit.compose.tokens.textSecondary

/**
 * The bottom bar of the phone layout: one entry per tab, the selected one drawn in the accent
 * colour; a press reports the tab through [onTabClick].
 */
@Composable
fun NavigationContent(
    tabs: List<NavigationTab>,
    selectedTab: State<NavTab>,
    onTabClick: (NavTab) -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundSurface)
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        tabs.forEach { item ->
            val color = if (item.tab == selectedTab.value) textAccent else textSecondary
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable { onTabClick(item.tab) },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(id = item.icon),
                    contentDescription = item.title,
                    tint = color,
                    modifier = Modifier.size(24.dp)
                )
                // maxLines = 1 stops a long title from growing the bar's height. The same title
                // serves as the icon's content description.
                Text(text = item.title, color = color, fontSize = 11.sp, maxLines = 1)
            }
        }
    }
}
