/*
 * Fetches mute-mode data with a GET, sending the install timestamp as the installts query
 * parameter alongside the caller's headers.
 */
package alnera.ru.api.request.mute;

import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

public interface MuteModeService {
   @GET("mute-mode")
   @Nullable
   Object loadMuteMode(@HeaderMap @NotNull Map<String, String> headers, @Query("installts") long installTs, @NotNull Continuation<? super Response<MuteModeParser>> continuation);
}
