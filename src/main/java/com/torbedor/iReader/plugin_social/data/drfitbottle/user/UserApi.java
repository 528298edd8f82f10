package com.torbedor.iReader.plugin_social.data.drfitbottle.user;

import com.torbedor.iReader.plugin_social.network.NetCall;
import com.torbedor.iReader.plugin_social.network.annotation.ApiPath;

/**
 * Paths are relative to the base URL given to NetClient.
 */
interface UserApi {

    /**
     * UserRepository exposes this as a Completable, so no data reaches callers.
     */
    @ApiPath("zyco/api/bottle/userTag")
    NetCall<Object> setUserTag();

}
