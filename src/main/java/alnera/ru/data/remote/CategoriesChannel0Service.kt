package alnera.ru.data.remote

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.HeaderMap

import alnera.ru.domain.models.playlist.CategoriesDto

interface CategoriesChannel0Service {
    @GET("categories")
    fun load(@HeaderMap headerMap: Map<String, String>): Single<List<CategoriesDto>>
}
