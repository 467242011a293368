/*
 * Each constant pairs an entry point into the content card with its label; only PUSH keeps a Latin
 * string.
 */
package tv.alnera.limemetrica.base

//Исходы попадания на Карточку контента
enum class VodContentOpenedSource(val value: String) {
    SEARCH(value = "поиск"),
    CATEGORY(value = "категория"),
    FILTER(value = "фильтр"),
    SHELF(value = "полка"),
    SUBS_CARD(value = "экран подписки"),
    PUSH(value = "push"),
    BANNER(value = "баннер"),
}
