/*
 * Toasts the Feature.Permission from a permission test call as JSON, with both its create and pick
 * parts.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.Feature;

class PermissionResultHandler extends ResultHandler<Feature.Permission> {

	PermissionResultHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
