/*
 * Toasts the message of a failed bottle-pick test call.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

class FetchBottleErrorHandler extends ErrorHandler {

	FetchBottleErrorHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
