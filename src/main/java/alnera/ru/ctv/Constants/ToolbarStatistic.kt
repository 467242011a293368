/*
 * Russian toolbar item labels; toolbarTvChannelDisplay has the same text as
 * ProfileStatistic.channelsDisplayMode.
 */
package alnera.ru.ctv.Constants

class ToolbarStatistic {
    companion object {
        const val toolbarEventName = "Тулбар"

        const val toolbarTvChannelDisplay = "отображение каналов"

        const val toolbarEpg = "общая телепрограмма"

        const val toolbarSearch = "поиск"

        const val toolbarFavorites = "избранное"
    }
}
