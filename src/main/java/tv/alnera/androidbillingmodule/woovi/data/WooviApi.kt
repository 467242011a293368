/*
 * Declares a Retrofit call that starts a Woovi subscription payment for a pack. It sends
 * form-encoded fields and caller-supplied headers and returns the raw HTTP response.
 */
package tv.alnera.androidbillingmodule.woovi.data

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import tv.alnera.androidbillingmodule.woovi.data.models.WooviPaymentDto

interface WooviApi {

    /**
     * The provider field defaults to "woovi". A null email or taxId is left out of the form body
     * by Retrofit.
     */
    @FormUrlEncoded
    @POST("api/v4/packs/{packId}/subscription")
    suspend fun createWooviPayment(
        @HeaderMap headers: Map<String, String>,
        @Path("packId") packId: Long,
        @Field("provider") provider: String = "woovi",
        @Field("email") email: String?,
        @Field("tax_id") taxId: String?
    ) : Response<WooviPaymentDto>
}
