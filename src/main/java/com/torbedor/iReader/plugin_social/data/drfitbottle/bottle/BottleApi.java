/*
 * Declares the drift-bottle server endpoints. Each method only names a path, which resolves
 * against the base URL the NetClient was built with. Each returns an unsent NetCall that the
 * caller fills with query parameters, signs and enqueues.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.bottle;

import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.BottleDetail;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.BottleList;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.FetchBottleResult;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.NewMessageResult;
import com.torbedor.iReader.plugin_social.network.NetCall;
import com.torbedor.iReader.plugin_social.network.annotation.ApiPath;

interface BottleApi {

    /**
     * These answers carry no typed data, so their body is read as Object; only pick, list, detail
     * and newMsg have result classes.
     */
    @ApiPath("zyco/api/bottle/create")
    NetCall<Object> createBottle();

    @ApiPath("zyco/api/bottle/reply")
    NetCall<Object> replyBottle();

    @ApiPath("zyco/api/bottle/pick")
    NetCall<FetchBottleResult> fetchBottle();

    @ApiPath("zyco/api/bottle/drop")
    NetCall<Object> dropBottle();

    @ApiPath("zyco/api/bottle/delete")
    NetCall<Object> deleteBottle();

    @ApiPath("zyco/api/bottle/clear")
    NetCall<Object> clearBottle();

    @ApiPath("zyco/api/bottle/list")
    NetCall<BottleList> fetchBottleList();

    @ApiPath("zyco/api/bottle/detail")
    NetCall<BottleDetail> fetchBottleDetail();

    @ApiPath("zyco/api/bottle/newMsg")
    NetCall<NewMessageResult> hasNewMsg();

}
