/*
 * A Retrofit interface with one GET request whose full address is passed at call time through
 * @Url. The returned Call sends nothing until it is executed or enqueued.
 */
package ru.welsavia.channelone.tv1player.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import ru.welsavia.channelone.tv1player.api.entries.Config;
import ru.welsavia.channelone.tv1player.api.entries.JsonRpcResult;
import ru.welsavia.channelone.tv1player.api.entries.RemoteConfig;

public interface PlayerConfigApi {

    @GET
    Call<JsonRpcResult<Config<RemoteConfig>>> getRemoteConfig(
            @Url String url
    );
}
