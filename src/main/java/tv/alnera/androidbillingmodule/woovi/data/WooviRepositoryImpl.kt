/*
 * Gets Woovi payment details for a subscription pack through WooviApi. It returns either the QR
 * payload (emv) or the payment URL. Both public methods run the same private request, so each call
 * sends a new creation request, and any failure comes back as null.
 */
package tv.alnera.androidbillingmodule.woovi.data

import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.RestClient
import tv.alnera.androidbillingmodule.woovi.data.models.WooviBuySubscriptionData
import tv.alnera.androidbillingmodule.woovi.data.models.WooviPaymentDataDto
import tv.alnera.androidbillingmodule.woovi.domain.WooviRepository

class WooviRepositoryImpl(mainDomain: String) : WooviRepository {

    /**
     * Built once per instance from the given domain, with Retrofit setup taken from RestClient.
     */
    private val wooviApi = RestClient.getRetrofit(mainDomain).create(WooviApi::class.java)

    override suspend fun getQRCodeForSubscription(buySubscriptionData: WooviBuySubscriptionData): String? {
        return request(buySubscriptionData)?.emv
    }

    override suspend fun getUrlForSubscription(buySubscriptionData: WooviBuySubscriptionData): String? {
        return request(buySubscriptionData)?.url
    }

    // Основной метод запроса по доступу к оплате подписки через Woovi
    @Suppress("TooGenericExceptionCaught")
    private suspend fun request(buySubscriptionData: WooviBuySubscriptionData): WooviPaymentDataDto? {
        try {
            val headerMap = RestClient.getHeaderMap(buySubscriptionData.userAgent, buySubscriptionData.xLhdAgent, buySubscriptionData.xToken)
            val response = wooviApi.createWooviPayment(headerMap, buySubscriptionData.packId, email = buySubscriptionData.email, taxId = buySubscriptionData.taxId)
            // A non-2xx status, an empty body or a null data field all lead to a null result.
            if (response.isSuccessful) {
                return response.body()?.data
            }
        } catch (exception: Exception) {
            return null
        }
        return null
    }
}
