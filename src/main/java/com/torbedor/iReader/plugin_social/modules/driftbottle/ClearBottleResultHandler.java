/*
 * Toasts the clear-bottles response as JSON; its data is untyped and read as Object.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

import com.torbedor.iReader.plugin_social.network.NetResponse;

class ClearBottleResultHandler extends ResultHandler<NetResponse<Object>> {

	ClearBottleResultHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
