/*
 * Sends analytics events to a backend as JSON reports. Creating an instance stores its
 * OwnMetricaData in a shared companion field, and the companion's reportEvent drops events until
 * that field is set. Each report is built on one background thread from the common data, the event
 * name, the event map as JSON, a formatted time and a millisecond timestamp, then sent
 * asynchronously through the Retrofit service. The instance methods only forward to the companion.
 */
package tv.alnera.limemetrica.ownMetrica

import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import tv.alnera.limemetrica.common.MetricaEvents
import tv.alnera.limemetrica.common.MetricaMethods
import tv.alnera.limemetrica.ownMetrica.models.EVENT_DATE_TIME
import tv.alnera.limemetrica.ownMetrica.models.EVENT_JSON
import tv.alnera.limemetrica.ownMetrica.models.EVENT_NAME
import tv.alnera.limemetrica.ownMetrica.models.EVENT_TIME_STAMP
import tv.alnera.limemetrica.ownMetrica.models.OwnMetricaData
import tv.alnera.limemetrica.ownMetrica.models.appendLong
import tv.alnera.limemetrica.ownMetrica.models.appendString
import tv.alnera.limemetrica.ownMetrica.retrofit.RetrofitClientWrapperMetrica

class OwnMetricaLhd(val ownMetricaData: OwnMetricaData,
                    buildVersion : String,
                    override val isTvMode: Boolean) : MetricaEvents {

    override val platform: String = MetricaMethods.getPlatform(isTvMode)

    init {
        // Each new instance replaces the shared data, so all later reports use the data of the
        // most recently created instance.
        staticOwnMetricaData = ownMetricaData
    }

    companion object {
        private var staticOwnMetricaData: OwnMetricaData?=null
        /**
         * One worker thread builds reports in submission order, off the caller's thread.
         */
        private val reportExecutor: ExecutorService = Executors.newSingleThreadExecutor()

        // Sends the event together with the common metrica data; does nothing until an instance was created
        fun reportEvent(eventName: String, map: Map<String, Any?>) {
            // The data is read once before queuing, so the task keeps using it even if another
            // instance is created before the task runs.
            val data = staticOwnMetricaData ?: return
            reportExecutor.execute {
                val gson = Gson()
                val eventJson = gson.toJson(map)
                val eventDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date())

                data.toJson()
                    .appendString(EVENT_NAME, eventName)
                    .appendString(EVENT_JSON, eventJson)
                    .appendString(EVENT_DATE_TIME, eventDateTime)
                    .appendLong(EVENT_TIME_STAMP, System.currentTimeMillis())
                    .let { json ->
                        RetrofitClientWrapperMetrica.retrofitService.sendReport(json)
                            .enqueue(object : Callback<Unit> {
                                override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                                    response.code()
                                }

                                override fun onFailure(call: Call<Unit>, throwable: Throwable) {
                                }
                            })
                    }
            }
        }
    }

    override fun reportBadEvent(source: String?, errorMessage: String) {
    }

    override fun reportEvent(eventName: String, value: String) {
        // The value becomes a key with an empty value, so the value "play" is sent as the JSON
        // object {"play":""}.
        Companion.reportEvent(eventName, mapOf(value to ""))
    }

    override fun reportEvent(eventName: String, map: Map<String, Any>) {
        Companion.reportEvent(eventName, map)
    }

    override fun reportEventOwnMetricaOnly(eventName: String, map: Map<String, Any>) {
        super.reportEventOwnMetricaOnly(eventName, map)
        // After the interface's default behaviour runs, the event is also sent through this
        // class's reportEvent.
        reportEvent(eventName, map)
    }
}
