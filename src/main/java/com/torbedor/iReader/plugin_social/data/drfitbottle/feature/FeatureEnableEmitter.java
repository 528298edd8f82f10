/*
 * On each subscription, fetches the feature switch from the repository's remote source and relays
 * it: FeatureEnableSaver caches and forwards the value, FeatureEnableErrorConsumer forwards
 * failures.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class FeatureEnableEmitter implements ObservableOnSubscribe<Boolean> {

    final FeatureRepository owner;

    FeatureEnableEmitter(FeatureRepository owner) {
        this.owner = owner;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> e) {
        owner.remote.getFeatureEnable()
                .subscribe(new FeatureEnableSaver(this, e),
                        new FeatureEnableErrorConsumer(this, e));
    }
}
