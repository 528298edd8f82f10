/*
 * Completes a CompletableEmitter for a user-tag request only when the server answers with code 0;
 * any other code, or a failed request, becomes an error carrying the response's errorMsg.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.user;

import com.torbedor.iReader.plugin_social.network.NetCallback;
import com.torbedor.iReader.plugin_social.network.NetResponse;

import io.reactivex.CompletableEmitter;

class UserTagCallback implements NetCallback<Object> {
	final UserRemoteSource source;
	final CompletableEmitter emitter;

	UserTagCallback(UserRemoteSource source, CompletableEmitter emitter) {
		this.source = source;
		this.emitter = emitter;
	}

	@Override
	public void onSuccess(NetResponse<Object> response) {
		// A delivered response can still be a rejection from the server.
		if (response.code == 0) {
			emitter.onComplete();
		} else {
			emitter.onError(new Throwable(response.errorMsg));
		}
	}

	@Override
	public void onFail(NetResponse<Object> response) {
		emitter.onError(new Throwable(response.errorMsg));
	}
}
