/*
 * On each subscription, sends one privacy-status update request signed with the current user name
 * and hands the reply to UpdateStatusCallback, which emits whether the request succeeded.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import com.torbedor.iReader.plugin.PluginRely;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

class PrivacyStatusSubscriber implements ObservableOnSubscribe<Boolean> {
	final PrivacyRemoteSource remote;
	final boolean open;

	PrivacyStatusSubscriber(PrivacyRemoteSource remote, boolean open) {
		this.remote = remote;
		this.open = open;
	}

	@Override
	public void subscribe(ObservableEmitter<Boolean> emitter) {
		Map<String, String> params = new HashMap<>();
		params.put("usr", PluginRely.getUserName());
		PluginRely.addSignParam(params);
		remote.api.updatePrivacyStatus()
				.queryParams(params)
				.queryParam("kinds", "8")
				.queryParam("status", open ? "open" : "closed")
				.enqueue(new UpdateStatusCallback(this, emitter), true);
	}
}
