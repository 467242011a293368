/*
 * Contract for reporting a tab-bar event, identified by a TabEventName.
 */
package tv.alnera.limemetrica.base

interface TabBarEvent {
    fun sendTabBar(tabName: TabEventName)
}
