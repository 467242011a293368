package tv.alnera.limemetrica.ownMetrica.retrofit

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit needs a base url ending in a slash.
 */
private const val OWN_METRICA_URL = "https://metrica.service.example/"

/**
 * The own metrics sink: each event goes as one JSON body. The host is replaced by the system
 * property backend.url when it is set (a local server in tests).
 */
object RetrofitClientWrapperMetrica {

    interface OwnMetricaService {
        @POST("events/report")
        fun sendReport(@Body json: JsonObject): Call<Unit>
    }

    /**
     * Built on first use, so a later change of backend.url is not seen.
     */
    val retrofitService: OwnMetricaService by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("backend.url")?.trimEnd('/')?.plus("/") ?: OWN_METRICA_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(OwnMetricaService::class.java)
    }
}
