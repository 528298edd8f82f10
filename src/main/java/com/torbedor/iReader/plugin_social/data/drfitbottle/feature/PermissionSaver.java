/*
 * Handles a fetched permission: caches its create part through LocalFeatureSource.savePermission,
 * then emits it and completes, so later local reads return the last remote result.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

class PermissionSaver implements Consumer<Feature.Permission> {
    final PermissionEmitter owner;
    final ObservableEmitter observer;

    PermissionSaver(PermissionEmitter owner, ObservableEmitter observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public void accept(Feature.Permission permission) {
        LocalFeatureSource.savePermission(permission);

        observer.onNext(permission);
        observer.onComplete();
    }
}
