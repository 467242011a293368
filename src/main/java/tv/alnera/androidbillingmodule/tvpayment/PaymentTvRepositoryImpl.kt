/*
 * Implements the TV payment repository over a Retrofit interface built from the injected domain.
 * Each request carries a header map made from the injected agent strings. Every call is wrapped in
 * runCatching, so a thrown network or parsing error becomes a Failure that carries the exception
 * message. A confirmation body that parses but has a false success flag becomes a Failure too. A
 * status body's code is mapped through TvPaymentStatus.from.
 */
package tv.alnera.androidbillingmodule.tvpayment

import javax.inject.Inject
import javax.inject.Named
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.RestClient

class PaymentTvRepositoryImpl @Inject constructor(
    @Named("userAgent") private val userAgent: String,
    @Named("xLhdAgent") private val xLhdAgent: String,
    @Named("mainDomain") private val mainDomain: String,
) : PaymentTvRepository {

    /**
     * Because of lazy, Retrofit and the API proxy are built on the first request rather than at
     * injection.
     */
    private val api: TvPaymentApi by lazy {
        RestClient
            .getRetrofit(mainDomain)
            .create(TvPaymentApi::class.java)
    }

    /**
     * The header map is rebuilt on every call instead of being cached.
     */
    private fun headers(): Map<String, String> =
        RestClient.getHeaderMap(userAgent, xLhdAgent, null)

    override suspend fun requestSbpConfirmation(
        identifier: String,
        email: String
    ): PaymentTvResult<TvPaymentConfirmationData> =
       runCatching {
            // payment_type and confirmation_type are left out here, so the interface defaults sbp
            // and qr are sent.
            api.getSbpConfirmation(
                headers = headers(),
                identifier = identifier,
                email = email,
            )
        }.toPaymentTvResult()

    override suspend fun requestSberPayConfirmation(
        identifier: String,
        email: String,
        phone: String
    ): PaymentTvResult<TvPaymentConfirmationData> =
        runCatching {
            api.getSberPayConfirmation(
                headers = headers(),
                identifier = identifier,
                email = email,
                phone = phone,
            )
        }.toPaymentTvResult()

    /**
     * The status body has no success flag check, so any body that parses becomes a Success with
     * its mapped status.
     */
    override suspend fun requestPaymentStatus(orderId: String): PaymentTvResult<TvPaymentStatus> =
        runCatching {
            api.getPaymentStatus(headers = headers(), orderId = orderId)
        }.fold(
            onSuccess = { response ->
                PaymentTvResult.Success(TvPaymentStatus.from(response.statusCode))
            },
            onFailure = { PaymentTvResult.Failure(it.message) }
        )

    /**
     * This check is shared by both confirmation calls. A response with success set to false gives
     * a Failure with the server's message. Any other parsed response is passed on whole as the
     * Success value.
     */
    private fun Result<TvPaymentConfirmationData>.toPaymentTvResult(): PaymentTvResult<TvPaymentConfirmationData> =
        fold(
            onSuccess = { response ->
                if (response.success) {
                    PaymentTvResult.Success(response)
                } else {
                    PaymentTvResult.Failure(response.message)
                }
            },
            onFailure = { PaymentTvResult.Failure(it.message) }
        )
}
