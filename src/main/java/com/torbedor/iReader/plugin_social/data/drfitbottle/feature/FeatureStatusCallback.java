/*
 * Bridges a privacy-status network callback onto an Rx emitter: a success pushes one Boolean and
 * completes, and a failure logs the server message and ends the stream with an error.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import com.torbedor.iReader.plugin_social.data.privacy.PrivacyStatus;
import com.torbedor.iReader.plugin_social.network.NetCallback;
import com.torbedor.iReader.plugin_social.network.NetResponse;
import com.torbedor.iReader.tools.LOG;

import io.reactivex.ObservableEmitter;

class FeatureStatusCallback implements NetCallback<PrivacyStatus> {
	final FeatureStatusRequester source;
	final ObservableEmitter emitter;

	FeatureStatusCallback(FeatureStatusRequester source, ObservableEmitter emitter) {
		this.source = source;
		this.emitter = emitter;
	}

	@Override
	public void onSuccess(NetResponse<PrivacyStatus> response) {
		// Null data counts as closed, so a reply without a body or with any drift value other than
		// "open" yields false rather than an exception.
		emitter.onNext(response.data != null && "open".equals(response.data.drift));
		emitter.onComplete();
	}

	@Override
	public void onFail(NetResponse<PrivacyStatus> response) {
		LOG.I("FeatureSourceRemote", "getFeatureStatus() error: " + response.errorMsg);
		emitter.onError(new Throwable(response.errorMsg));
	}
}
