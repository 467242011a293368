package ru.welsavia.channelone.tv1player

import android.app.Application

import ru.welsavia.channelone.tv1player.util.AdvertisingIdHelper
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.MacAddressHelper

/** The class is responsible for the initialization of the Valvoro modules
 */
object ValvoroSDK {

    /**
     * Holds the application passed to the last init call and stays null until init runs.
     */
    var instance: Application? = null
        private set

    private fun initLoggi(context: Application) {
        Loggi.setTag(context.getString(R.string.app_name))
        // Logging is switched off here, so log calls made after init emit nothing unless it is
        // enabled again.
        Loggi.setIsEnabled(false)
    }

    private fun setUpAdvValue(context: Application) {
        val advertisingIdHelper = AdvertisingIdHelper.getInstance()
        // The application context is passed, so the helper never holds an activity.
        advertisingIdHelper.setupAdvertisingString(context.applicationContext)
    }

    private fun setUpMacValue() {
        val macAddressHelper = MacAddressHelper.getInstance()
        macAddressHelper.setupMacAddressString()
    }

    /** The initialization of the logger and utils modules
     * @param applicationContext The application on the context of which the initialization of modules takes place
     */
    fun init(applicationContext: Application) {
        // Stored before the helpers run, so the application is already available while they set
        // up.
        instance = applicationContext
        initLoggi(applicationContext)
        setUpAdvValue(applicationContext)
        setUpMacValue()
    }
}
