/*
 * Each subscription sends one signed privacy-status request for the current user and leaves
 * emitting to FeatureStatusCallback.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import com.torbedor.iReader.plugin.PluginRely;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 从网络获取漂流瓶使用开关
 */
class FeatureStatusRequester implements ObservableOnSubscribe<Boolean> {

    final PrivacyRemoteSource remote;

    FeatureStatusRequester(PrivacyRemoteSource remote) {
        this.remote = remote;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> e) {
        // Only the user name is signed; this request carries no query parameters.
        Map<String, String> signMap = new HashMap<>();
        signMap.put("usr", PluginRely.getUserName());

        remote.api.getPrivacyStatus()
                .sign(signMap)
                .enqueue(new FeatureStatusCallback(this, e));
    }
}
