/*
 * Fetches the category list over the network as an Rx Single, building a fresh Retrofit client on
 * each call and logging when the request is sent, received and failed. A successful response
 * becomes Data.Info, and any error from the request or the mapping becomes Data.Empty, so
 * subscribers never get an error signal.
 */
package alnera.ru.data.repository

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import alnera.ru.data.client.ApiClient
import alnera.ru.data.remote.CategoriesChannel0Service
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.Data
import alnera.ru.domain.models.playlist.CategoriesDto
import alnera.ru.domain.repositories.CategoriesChannel0Repository
import alnera.ru.domain.utils.LogD
import retrofit2.Retrofit

class CategoriesChannel0RepositoryImpl(
    private val xLHDAgent: String,
    private val rfcUserAgent: String,
    private val presetsRepository: PresetsRepository,
    private val mainDomain: String,
    conditionsData: ConditionsData
) : BaseRepository(presetsRepository, conditionsData), CategoriesChannel0Repository {

    override fun loadCategories(): Single<Data<List<CategoriesDto>>> {

        // A new ApiClient and Retrofit instance are built on every call, from the current presets
        // repository and main domain.
        val retrofit: Retrofit = ApiClient(
            presetsRepository = presetsRepository,
            mainDomain = mainDomain
        ).getRetrofit()
        val service: CategoriesChannel0Service = retrofit.create(
            CategoriesChannel0Service::class.java
        )

        // This log runs when the Single is built; the request itself only goes out when something
        // subscribes.
        LogD.d(
            "API_REQUESTS",
            "Запрос на v4/categories [ОТПРАВЛЕН]"
        )

        return service.load(
            headerMap = ApiClient.getHeaderMap(
                xLHDAgent, rfcUserAgent
            )
        ).map<Data<List<CategoriesDto>>> {
            LogD.d(
                "API_REQUESTS",
                "Запрос на v4/categories [ПОЛУЧЕН]"
            )
            Data.Info(it)
        }.onErrorReturn {
            LogD.d(
                "API_REQUESTS",
                "Запрос на v4/categories [ОШИБКА]"
            )
            // Every failure ends here, so callers cannot tell a failed request from missing data.
            Data.Empty
        }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
    }
}
