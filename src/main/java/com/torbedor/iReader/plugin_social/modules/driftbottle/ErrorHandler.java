/*
 * Handles the error end of a test call's subscription by toasting only the throwable's message, so
 * a NetException shows its text but not its code. The subclasses only name the call.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

import com.torbedor.iReader.plugin.PluginRely;

import io.reactivex.functions.Consumer;

/**
 * Shows why a test call failed.
 */
class ErrorHandler implements Consumer<Throwable> {
	final DataTestCasesFragment fragment;

	ErrorHandler(DataTestCasesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void accept(Throwable throwable) {
		PluginRely.showToast(throwable.getMessage());
	}
}
