/*
 * Toasts the message of a failed bottle-detail test call.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

class BottleDetailErrorHandler extends ErrorHandler {

	BottleDetailErrorHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
