/*
 * Network-backed FeatureSource built once in a lazy holder, with its API client aimed at the
 * host's base PHP URL. Reads and updates wrap a requester in Observable.create, so a request is
 * sent for every subscription and none at call time.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.network.NetClient;

import io.reactivex.Observable;

/**
 * 服务于网络数据获取
 */
class PrivacyRemoteSource implements FeatureSource {

    final FeatureApi api;

    private PrivacyRemoteSource() {
        api = NetClient.getInstance(PluginRely.URL_BASE_PHP).create(FeatureApi.class);
    }

    static PrivacyRemoteSource getInstance() {
        return PrivacyRemoteSource.InstanceHolder.instance;
    }

    @Override
    public Observable<Feature.Permission> getPermission(boolean create, boolean pick, boolean fromRemote) {
        return Observable.create(new PermissionRequester(this, create, pick));
    }

    @Override
    public Observable<Boolean> getFeatureEnable() {
        return Observable.create(new FeatureStatusRequester(this));
    }

    @Override
    public Observable<Boolean> updateFeatureStatus(boolean enable) {
        return Observable.create(new PrivacyStatusSubscriber(this, enable));
    }

    @Override
    public boolean getReadPageNotifyEnable() {
        // Read-page notify has no network setting here: this source always reports false and
        // ignores writes, leaving the local source as its only store.
        return false;
    }

    @Override
    public void setReadPageNotifyEnable(boolean receive) {

    }

    private static class InstanceHolder {
        private static final PrivacyRemoteSource instance = new PrivacyRemoteSource();
    }

}
