/*
 * Retrofit callback for one VAST request: it drops the call from the manager's activeCalls, then
 * routes the outcome back to the manager. The converter it carries is the one passed along each
 * wrapper hop, so partial results keep accumulating across requests.
 */
package ru.welsavia.admodule;

import android.util.Log;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.welsavia.admodule.parse.Vast;
import ru.welsavia.admodule.parse.VastAdConverter;

class VastResponseCallback implements Callback<Vast> { 
	
	final AdManager manager;
	final VastAdConverter vastAdConverter;
	
	VastResponseCallback(AdManager manager, VastAdConverter vastAdConverter) {
		this.manager = manager;
		this.vastAdConverter = vastAdConverter;
	}

	@Override
	public void onFailure(Call<Vast> call, Throwable t) {
		manager.activeCalls.remove(call);
		manager.onCurrentAdLoadError(t);
	}

	@Override
	public void onResponse(Call<Vast> call, Response<Vast> response) {
		manager.activeCalls.remove(call);

		Vast result = response.body();
		Log.d("VAST: ", response.body() == null ? "body is null" : response.body().toString());

		// Four outcomes: a successful response with a versioned VAST continues the chain; a
		// successful one with no body or no version is a no-banner; an HTTP error or a transport
		// failure becomes a load error.
		boolean hasVast = response.isSuccessful() && result != null && result.getVersion() != null;
		// успешный ответ без VAST считается пустым баннером
		boolean hasEmptyBanner = response.isSuccessful() &&
                                 (result == null || result.getVersion() == null);
		if (hasVast) {
			manager.onAdPartLoadSuccess(result, vastAdConverter);
				
		} else {
			if (hasEmptyBanner) {
				manager.onAdNoBanner();

			} else {
				// The message is the error body text, empty when there is none or it cannot be
				// read.
				String error = "";
				if (response.errorBody() != null) {
					try {
						error = response.errorBody().string();
					} catch (IOException e) {
						//do nothing
					}
				}
				manager.onCurrentAdLoadError(new Throwable(error));
			}

		}
	}
}
