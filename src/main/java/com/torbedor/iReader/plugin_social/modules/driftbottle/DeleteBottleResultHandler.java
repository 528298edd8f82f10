/*
 * Toasts the delete-bottle response as JSON; its data is untyped and read as Object.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

import com.torbedor.iReader.plugin_social.network.NetResponse;

class DeleteBottleResultHandler extends ResultHandler<NetResponse<Object>> {

	DeleteBottleResultHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
