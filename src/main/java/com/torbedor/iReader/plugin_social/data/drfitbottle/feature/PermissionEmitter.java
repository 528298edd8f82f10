/*
 * Wraps a remote permission request so each subscriber gets the permission after PermissionSaver
 * has cached it, or the error through PermissionErrorConsumer; create and pick pass through
 * unchanged.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class PermissionEmitter implements ObservableOnSubscribe<Feature.Permission> {

    final FeatureRepository repository;
    final boolean create;
    final boolean pick;

    PermissionEmitter(FeatureRepository repository, boolean create, boolean pick) {
        this.repository = repository;
        this.create = create;
        this.pick = pick;
    }

    @Override
    public void subscribe(ObservableEmitter<Feature.Permission> e) {
        repository.remote.getPermission(this.create, this.pick, true)
                .subscribe(new PermissionSaver(this, e), new PermissionErrorConsumer(this, e));

    }
}
