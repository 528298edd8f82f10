/*
 * Declares endpoints as relative paths that PrivacyRemoteSource turns into an implementation
 * through NetClient. Each method returns a NetCall that callers sign, parametrize and enqueue;
 * FeatureStatusRequester reads the switch through the privacy endpoint.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import com.torbedor.iReader.plugin_social.data.privacy.PrivacyStatus;
import com.torbedor.iReader.plugin_social.network.NetCall;
import com.torbedor.iReader.plugin_social.network.annotation.ApiPath;

interface FeatureApi {

    @ApiPath("zyco/api/bottle/check")
    NetCall<Feature.Permission> getCreatePermission();

    @ApiPath("zyco/api/bottle/getUserSwitch")
    NetCall<Object> getFeatureStatus();

    @ApiPath("zyco/api/bottle/userSwitch")
    NetCall<String> updateFeatureStatus();

    @ApiPath("zyuc/api/homepage/home/privacy")
    NetCall<PrivacyStatus> getPrivacyStatus();

    @ApiPath("zyuc/api/homepage/home/setprivacy")
    NetCall<PrivacyStatus> updatePrivacyStatus();

}
