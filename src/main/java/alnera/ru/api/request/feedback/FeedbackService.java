/*
 * Sends feedback as a form-encoded POST: FormUrlEncoded makes Retrofit put the email and comment
 * fields into the body, and the result arrives through the continuation.
 */
package alnera.ru.api.request.feedback;

import java.util.Map;

import kotlin.coroutines.Continuation;

import alnera.ru.api.models.RequestResponseParser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface FeedbackService {
   @POST("feedback")
   @FormUrlEncoded
   @Nullable
   Object send(@HeaderMap @NotNull Map<String, String> headers, @Field("email") @NotNull String email, @Field("comment") @NotNull String comment, @NotNull Continuation<? super Response<RequestResponseParser>> continuation);
}
