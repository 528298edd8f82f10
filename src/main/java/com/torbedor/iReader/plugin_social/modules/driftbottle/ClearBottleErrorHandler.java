/*
 * Toasts the message of a failed clear-bottles test call.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

class ClearBottleErrorHandler extends ErrorHandler {

	ClearBottleErrorHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
