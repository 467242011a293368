/*
 * Reports toolbar presses to LimeMetrica. Each static method sends one "Тулбар" event whose
 * single-key map names the pressed item, with a null value. Exceptions from reporting are caught
 * and printed, so callers never see them. @JvmStatic lets Java code call these methods directly on
 * ToolbarReporter.
 */
package alnera.ru.ctv.Statitics

import tv.alnera.limemetrica.LimeMetrica

class ToolbarReporter {
    companion object {

        @JvmStatic
        fun sendEventFavorites() {
            try {
                // Only the map key tells the buttons apart; every method uses the same event name.
                LimeMetrica.reportEvent(
                    "Тулбар",
                    mapOf("избранное" to null)
                )
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun sendEventSearch() {
            try {
                LimeMetrica.reportEvent(
                    "Тулбар",
                    mapOf("поиск" to null)
                )
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun sendEventTvChannelDisplay() {
            try {
                LimeMetrica.reportEvent("Тулбар", mapOf("отображение каналов" to null))
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun sendEventEpg() {
            try {
                LimeMetrica.reportEvent("Тулбар", mapOf("общая телепрограмма" to null))
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }
}
