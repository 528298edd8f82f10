package com.torbedor.iReader.plugin_social.data.drfitbottle.bottle;

import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.BottleDetail;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.BottleList;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.FetchBottleResult;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.NewMessageResult;
import com.torbedor.iReader.plugin_social.network.NetResponse;

import io.reactivex.Observable;

/**
 * 漂流瓶. Each request is sent on subscription; a refusal or a failure ends in a NetException,
 * except in fetchBottleList, which emits the failed response itself.
 */
public interface BottleSource {

    /**
     * 投放漂流瓶; bottleType is "airing" or "secret", from tells where it was thrown.
     */
    Observable<NetResponse<Object>> createBottle(String content, String bookId, String bookName, String chapterName, String bottleType, String from);

    /**
     * All values go out unchanged as query parameters, with the user name signed in.
     */
    Observable<NetResponse<Object>> replyBottle(String topicId, String replyTo, String content, String bookId, String bookName, String chapterName);

    /**
     * 拾取漂流瓶
     */
    Observable<NetResponse<FetchBottleResult>> fetchBottle(String userId, String second, String num);

    /**
     * 扔回海里
     */
    Observable<NetResponse<Object>> dropBottle(String bottleId);

    /**
     * @param myMode true deletes from the thrown list, false from the picked list
     */
    Observable<NetResponse<Object>> deleteBottleById(long topicId, boolean myMode);

    /**
     * Takes no arguments: the request carries only the signed user name.
     */
    Observable<NetResponse<Object>> clearBottle();

    /**
     * @param created true lists the bottles the user threw, false those the user picked
     */
    Observable<NetResponse<BottleList>> fetchBottleList(boolean created, int page, int size);

    /**
     * BottleListAdapter passes listName "pick" with picked true, or "create" with picked false.
     */
    Observable<NetResponse<BottleDetail>> fetchBottleDetail(String listName, String topicId, boolean secret, boolean picked);

    /**
     * Emits the held answer at once if there is one, else asks the server and holds its answer
     * when it has a new reply.
     */
    Observable<NetResponse<NewMessageResult>> hasNewMsg();

    /**
     * Replaces the held answer; null makes the next hasNewMsg ask the server again.
     */
    void setNewMsg(NetResponse<NewMessageResult> newMsg);
}
