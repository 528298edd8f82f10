/*
 * Toasts the message of a failed create-bottle test call.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

class CreateBottleErrorHandler extends ErrorHandler {

	CreateBottleErrorHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
