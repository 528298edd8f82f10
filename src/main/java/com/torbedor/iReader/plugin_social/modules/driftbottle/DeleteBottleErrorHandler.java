/*
 * Toasts the message of a failed delete-bottle test call.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

class DeleteBottleErrorHandler extends ErrorHandler {

	DeleteBottleErrorHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
