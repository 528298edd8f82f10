/*
 * Toasts the reply-bottle response as JSON; its data is untyped and read as Object.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

import com.torbedor.iReader.plugin_social.network.NetResponse;

class ReplyBottleResultHandler extends ResultHandler<NetResponse<Object>> {

	ReplyBottleResultHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
