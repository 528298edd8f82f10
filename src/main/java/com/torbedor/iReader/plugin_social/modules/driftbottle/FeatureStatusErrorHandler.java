/*
 * Toasts the message of a failed feature-status test call.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

class FeatureStatusErrorHandler extends ErrorHandler {

	FeatureStatusErrorHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
