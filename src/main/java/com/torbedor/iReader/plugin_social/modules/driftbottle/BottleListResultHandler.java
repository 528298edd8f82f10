/*
 * Toasts a bottle-list test response as JSON, including one page of bottles and the response's
 * codes.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.BottleList;
import com.torbedor.iReader.plugin_social.network.NetResponse;

class BottleListResultHandler extends ResultHandler<NetResponse<BottleList>> {

	BottleListResultHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
