/*
 * Toasts the message of a failed user-tag test call.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

class UserTagErrorHandler extends ErrorHandler {

	UserTagErrorHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
