/*
 * Runs when the setUserTag Completable completes. A completion carries no value, so the handler
 * toasts a fixed success text instead of a result.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

import com.torbedor.iReader.plugin.PluginRely;

import io.reactivex.functions.Action;

class UserTagResultHandler implements Action {
	final DataTestCasesFragment fragment;

	UserTagResultHandler(DataTestCasesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		PluginRely.showToast("setUserTag: ok");
	}
}
