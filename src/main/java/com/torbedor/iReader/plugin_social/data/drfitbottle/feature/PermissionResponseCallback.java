/*
 * Converts the permission request's network callbacks into Rx events for the emitter it was given.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import com.torbedor.iReader.plugin_social.network.NetCallback;
import com.torbedor.iReader.plugin_social.network.NetResponse;
import com.torbedor.iReader.tools.LOG;

import io.reactivex.ObservableEmitter;

class PermissionResponseCallback implements NetCallback<Feature.Permission> {
    final PermissionRequester owner;
    final ObservableEmitter emitter;

    PermissionResponseCallback(PermissionRequester owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(NetResponse<Feature.Permission> response) {
        // Success emits response.data and completes, so the stream yields at most one item.
        emitter.onNext(response.data);
        emitter.onComplete();
    }

    @Override
    public void onFail(NetResponse<Feature.Permission> response) {
        // Failure is logged and surfaced as a Throwable carrying the server's errorMsg.
        LOG.I("FeatureSourceRemote", "getCreatePermission() error: " + response.errorMsg);

        emitter.onError(new Throwable(response.errorMsg));
    }
}
