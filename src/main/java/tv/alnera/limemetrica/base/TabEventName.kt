/*
 * Closed set of tab identifiers, each a singleton object that exposes a fixed Russian display
 * label through name; because the interface is sealed, a when over TabEventName can be exhaustive
 * without an else branch.
 */
package tv.alnera.limemetrica.base

sealed interface TabEventName {
    val name: String

    data object Home : TabEventName {
        override val name = "Главная"
    }

    data object Lenta : TabEventName {
        override val name: String = "Лента"
    }

    data object Search : TabEventName {
        override val name: String = "Поиск"
    }

    data object Subscriptions : TabEventName {
        override val name: String = "Подписки"
    }

    data object Profile : TabEventName {
        override val name: String = "Профиль"
    }

    data object TV : TabEventName {
        override val name: String = "ТВ"
    }

    data object VOD : TabEventName {
        override val name: String = "Кино"
    }
}
