/*
 * Forwards a failed remote permission request to the outer emitter made for
 * FeatureRepository.getPermission; unlike the success path, nothing is written to prefs.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

class PermissionErrorConsumer implements Consumer<Throwable> {
    final PermissionEmitter owner;
    final ObservableEmitter observer;

    PermissionErrorConsumer(PermissionEmitter owner, ObservableEmitter observer) {
        this.owner = owner;
        this.observer = observer;
    }


    @Override
    public void accept(Throwable throwable) {
        observer.onError(throwable);
    }
}
