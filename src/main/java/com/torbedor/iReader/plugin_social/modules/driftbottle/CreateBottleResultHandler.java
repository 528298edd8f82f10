/*
 * Toasts the create-bottle response as JSON; its data is untyped and read as Object.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

import com.torbedor.iReader.plugin_social.network.NetResponse;

class CreateBottleResultHandler extends ResultHandler<NetResponse<Object>> {

	CreateBottleResultHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
