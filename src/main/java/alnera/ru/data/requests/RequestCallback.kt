package alnera.ru.data.requests

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import alnera.ru.domain.models.ErrorData

/**
 * A Retrofit callback split into a successful body with its HTTP code and an ErrorData for an
 * unsuccessful answer or a failed call.
 */
abstract class RequestCallback<T> : Callback<T> {

    abstract fun onSuccess(body: T, code: Int)

    abstract fun onFailure(errorData: ErrorData)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        // A successful status with a null body goes to onFailure with that code.
        if (response.isSuccessful && body != null) {
            onSuccess(body, response.code())
        } else {
            onFailure(ErrorData(response.message(), response.code(), null, javaClass.name))
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // A Throwable that is not an Exception is passed with a null exception. Its message is
        // kept.
        onFailure(ErrorData(t.message, null, t as? Exception, javaClass.name))
    }
}
