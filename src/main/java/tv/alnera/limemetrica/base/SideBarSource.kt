/*
 * Names what opened the sidebar, such as ads, menu, push, player or a second launch.
 */
package tv.alnera.limemetrica.base

enum class SideBarSource(val value: String) {

    ADS("реклама") {

    },

    MENU("меню") {

    },

    DIALOG_ADS("диалог причины показа") {

    },

    PUSH("push") {

    },

    PLAYER("плеер") {

    },

    SECOND_LAUNCH("второй запуск") {

    }
}
