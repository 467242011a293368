/*
 * Asks the INFO endpoint for client details and saves the REMOTE_IP value found in the reply
 * through presetsRepository. It then hands the reply text to the caller. The request runs
 * asynchronously through enqueue, so the saved IP and the caller's callback appear only after the
 * response arrives. When requestInterface is null, the result is only logged and saved.
 */
package alnera.ru.data.repository

import alnera.ru.data.client.ApiClient
import alnera.ru.data.remote.InfoService
import alnera.ru.data.requests.RequestCallback
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.info.InfoRepository
import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.domain.utils.LogD

class InfoRepositoryImpl(
    private val xLHDAgent: String,
    private val userAgent: String,
    private val presetsRepository: PresetsRepository,
    private val mainDomain: String,
) : InfoRepository {

    override fun loadInfo(requestInterface: RequestInterface<String>?) {
        // A fresh ApiClient and service are built on every call.
        val service = ApiClient(presetsRepository, mainDomain).getRetrofit(ApiClient.BaseUrl.INFO)
            .create(InfoService::class.java)

        LogD.d("API_REQUESTS", "Запрос на service.example [ОТПРАВЛЕН]")

        service.load(ApiClient.getHeaderMap(xLHDAgent, userAgent))
            .enqueue(object : RequestCallback<Any>() {
                override fun onSuccess(body: Any, code: Int) {

                    LogD.d("API_REQUESTS", "Запрос на service.example [ПОЛУЧЕН: " + body + "]")
                    try {
                        val ipAdress = body.toString().split("REMOTE_IP=")[1].split(",")[0]
                        presetsRepository.saveIPAddress(ipAdress)
                    } catch (e: Exception) {
                        // the response may carry no IP; it is simply not saved then
                    }
                    // The caller gets the body text whether or not an IP was saved.
                    requestInterface?.onSuccess(body.toString())
                }

                override fun onFailure(errorData: ErrorData) {
                    LogD.d("API_REQUESTS", "Запрос на service.example [ОШИБКА: " + errorData.errorMessage + "]")

                    requestInterface?.onFailure(errorData)
                }
            })
    }

}
