package alnera.ru.ctv.ui.kit.sidebar

/**
 * Receives the presses of the sidebar menu.
 */
interface SidebarListener {
    /**
     * The event carries no payload; the listener reads anything else it needs itself.
     */
    fun onClicked(event: SidebarEvent)
}
