/*
 * Russian labels for the tab bar: its own name and one title per tab, from home to search.
 */
package tv.alnera.limemetrica

object BaseTabBarResources {
    // Tab Bar
    const val TabBarName = "Таббар"

    // Tab Bar Titles
    const val TabBarHome = "Главная"
    const val TabBarTV = "ТВ"
    const val TabBarVOD = "Кино"
    const val TabBarLenta = "Лента"
    const val TabBarProfile = "Профиль"
    const val TabBarSubscriptions = "Подписки"
    const val TabBarSearch = "Поиск"
}
