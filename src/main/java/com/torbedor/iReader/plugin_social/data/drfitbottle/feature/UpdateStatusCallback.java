/*
 * Reports the outcome of a privacy-status update as a single Boolean followed by completion,
 * without reading the response body.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import com.torbedor.iReader.plugin_social.data.privacy.PrivacyStatus;
import com.torbedor.iReader.plugin_social.network.NetCallback;
import com.torbedor.iReader.plugin_social.network.NetResponse;

import io.reactivex.ObservableEmitter;

class UpdateStatusCallback implements NetCallback<PrivacyStatus> {
	final PrivacyStatusSubscriber parent;
	final ObservableEmitter emitter;

	UpdateStatusCallback(PrivacyStatusSubscriber parent, ObservableEmitter emitter) {
		this.parent = parent;
		this.emitter = emitter;
	}

	@Override
	public void onSuccess(NetResponse<PrivacyStatus> response) {
		emitter.onNext(true);
		emitter.onComplete();
	}

	@Override
	public void onFail(NetResponse<PrivacyStatus> response) {
		// A failed request still completes normally with false instead of signalling an error, so
		// subscribers never see onError from this callback.
		emitter.onNext(false);
		emitter.onComplete();
	}
}
