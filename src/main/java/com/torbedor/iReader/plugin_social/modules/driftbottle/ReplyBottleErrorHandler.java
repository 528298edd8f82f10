/*
 * Toasts the message of a failed reply-bottle test call.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

class ReplyBottleErrorHandler extends ErrorHandler {

	ReplyBottleErrorHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
