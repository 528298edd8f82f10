/*
 * Toasts a bottle-detail test response as JSON, the whole NetResponse together with the
 * BottleDetail and its replies.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.BottleDetail;
import com.torbedor.iReader.plugin_social.network.NetResponse;

class BottleDetailResultHandler extends ResultHandler<NetResponse<BottleDetail>> {

	BottleDetailResultHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}
}
