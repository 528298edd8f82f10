package com.torbedor.iReader.plugin_social.data.drfitbottle.bottle;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.network.NetCall;
import com.torbedor.iReader.plugin_social.network.NetResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs the call with the current user name and sends it when subscribed.
 */
class BottleRequest<T> implements ObservableOnSubscribe<NetResponse<T>> {
    final NetCall<T> call;
    /**
     * true emits refused and failed responses instead of an error.
     */
    final boolean emitFailure;

    BottleRequest(NetCall<T> call, boolean emitFailure) {
        this.call = call;
        this.emitFailure = emitFailure;
    }

    /**
     * The sign map is built per subscription, so the user name is the one signed in at subscribe
     * time.
     */
    @Override
    public void subscribe(ObservableEmitter<NetResponse<T>> e) {
        Map<String, String> signMap = new HashMap<>();
        signMap.put("usr", PluginRely.getUserName());

        // Nothing is emitted here; the callback ends the stream when the reply arrives.
        call.sign(signMap)
                .enqueue(new BottleResponseCallback<>(this, e));
    }
}
