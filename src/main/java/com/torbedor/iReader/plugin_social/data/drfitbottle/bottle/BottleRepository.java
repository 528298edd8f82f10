/*
 * Turns each drift-bottle operation into a cold Observable. A BottleApi call gets its query
 * parameters and is wrapped in a BottleRequest, so it is signed and sent only when subscribed, and
 * again on every subscription. One instance is shared and is built on the first getInstance. Every
 * call except fetchBottleList errors on a refused or failed answer; fetchBottleList emits the
 * failed response instead. A yes from the new-message check stays held in a field and is replayed
 * without a request until setNewMsg replaces it or sets it to null.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.bottle;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.BottleDetail;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.BottleList;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.FetchBottleResult;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.NewMessageResult;
import com.torbedor.iReader.plugin_social.network.NetCall;
import com.torbedor.iReader.plugin_social.network.NetClient;
import com.torbedor.iReader.plugin_social.network.NetResponse;

import io.reactivex.Observable;

public class BottleRepository implements BottleSource {

    /**
     * Built against PluginRely.URL_BASE_PHP, so every BottleApi path is resolved under it.
     */
    final BottleApi api;

    /**
     * Volatile so a write by setNewMsg is seen by hasNewMsg on any thread; null means nothing is
     * held and the server is asked.
     */
    private volatile NetResponse<NewMessageResult> newMsg;

    /**
     * Private so the holder below makes the only instance.
     */
    private BottleRepository() {
        api = NetClient.getInstance(PluginRely.URL_BASE_PHP).create(BottleApi.class);
    }

    public static BottleRepository getInstance() {
        return BottleRepository.InstanceHolder.instance;
    }

    /**
     * Passes false, so a refusal or failure ends the stream in a NetException instead of emitting
     * the response.
     */
    private static <T> Observable<NetResponse<T>> request(NetCall<T> call) {
        return Observable.create(new BottleRequest<>(call, false));
    }

    /**
     * Each argument goes out as a query parameter under its own name; nothing is sent until
     * subscription.
     */
    @Override
    public Observable<NetResponse<Object>> createBottle(String content, String bookId, String bookName, String chapterName, String bottleType, String from) {
        return request(api.createBottle()
                .queryParam("content", content)
                .queryParam("bookId", bookId)
                .queryParam("bookName", bookName)
                .queryParam("chapterName", chapterName)
                .queryParam("bottleType", bottleType)
                .queryParam("from", from));
    }

    @Override
    public Observable<NetResponse<Object>> replyBottle(String topicId, String replyTo, String content, String bookId, String bookName, String chapterName) {
        return request(api.replyBottle()
                .queryParam("topicId", topicId)
                .queryParam("replyTo", replyTo)
                .queryParam("content", content)
                .queryParam("bookId", bookId)
                .queryParam("bookName", bookName)
                .queryParam("chapterName", chapterName));
    }

    @Override
    public Observable<NetResponse<FetchBottleResult>> fetchBottle(String userId, String second, String num) {
        return request(api.fetchBottle()
                .queryParam("userId", userId)
                .queryParam("second", second)
                .queryParam("num", num));
    }

    /**
     * The bottle id is sent under the parameter name topicId.
     */
    @Override
    public Observable<NetResponse<Object>> dropBottle(String bottleId) {
        return request(api.dropBottle().queryParam("topicId", bottleId));
    }

    /**
     * The long and boolean are sent as strings: topicId 42 with myMode true sends "42" and "true".
     */
    @Override
    public Observable<NetResponse<Object>> deleteBottleById(long topicId, boolean myMode) {
        return request(api.deleteBottle()
                .queryParam("topicId", String.valueOf(topicId))
                .queryParam("myMode", String.valueOf(myMode)));
    }

    /**
     * Sends no parameters of its own, only the usr signature that BottleRequest adds.
     */
    @Override
    public Observable<NetResponse<Object>> clearBottle() {
        return request(api.clearBottle());
    }

    @Override
    public Observable<NetResponse<BottleList>> fetchBottleList(boolean created, int page, int size) {
        // The failed response itself is emitted, so the list screen can tell no network (errorCode
        // -2) from an empty list.
        return Observable.create(new BottleRequest<>(api.fetchBottleList()
                .queryParam("created", String.valueOf(created))
                .queryParam("page", String.valueOf(page))
                .queryParam("size", String.valueOf(size)), true));
    }

    @Override
    public Observable<NetResponse<BottleDetail>> fetchBottleDetail(String listName, String topicId, boolean secret, boolean picked) {
        return request(api.fetchBottleDetail()
                .queryParam("listName", listName)
                .queryParam("topicId", topicId)
                .queryParam("secret", String.valueOf(secret))
                .queryParam("picked", String.valueOf(picked)));
    }

    @Override
    public Observable<NetResponse<NewMessageResult>> hasNewMsg() {
        // Reads the field once into a local, so a setNewMsg(null) from another thread between the
        // check and the emit cannot make it emit null.
        NetResponse<NewMessageResult> held = newMsg;
        if (held != null) {
            return Observable.just(held);
        }
        // With nothing held, the server is asked, and the saver may store the answer for the next
        // call.
        return request(api.hasNewMsg()).doOnNext(new NewMsgSaver(this));
    }

    @Override
    public void setNewMsg(NetResponse<NewMessageResult> newMsg) {
        this.newMsg = newMsg;
    }

    /**
     * Class initialization builds the instance once, on first getInstance, without explicit
     * locking.
     */
    private static class InstanceHolder {
        private static final BottleRepository instance = new BottleRepository();
    }

}
