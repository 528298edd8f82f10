/*
 * Toasts the message of a failed permission test call.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

class PermissionErrorHandler extends ErrorHandler {

	PermissionErrorHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
