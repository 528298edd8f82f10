/*
 * Toasts the Boolean a feature-status test call returns, as JSON.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

class FeatureStatusResultHandler extends ResultHandler<Boolean> {

	FeatureStatusResultHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
