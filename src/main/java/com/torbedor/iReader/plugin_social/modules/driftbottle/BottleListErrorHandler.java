/*
 * Toasts the message of a failed bottle-list test call.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

class BottleListErrorHandler extends ErrorHandler {

	BottleListErrorHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
