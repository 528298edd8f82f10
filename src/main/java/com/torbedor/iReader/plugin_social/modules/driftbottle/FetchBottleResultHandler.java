/*
 * Toasts a bottle-pick test response as JSON; fastjson writes the whole NetResponse, including the
 * FetchBottleResult data.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.FetchBottleResult;
import com.torbedor.iReader.plugin_social.network.NetResponse;

class FetchBottleResultHandler extends ResultHandler<NetResponse<FetchBottleResult>> {

	FetchBottleResultHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
