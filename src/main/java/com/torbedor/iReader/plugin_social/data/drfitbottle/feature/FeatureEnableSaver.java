/*
 * Handles a remote feature-switch value: stores it in prefs, then emits it and completes the outer
 * stream.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

class FeatureEnableSaver implements Consumer<Boolean> {
    final FeatureEnableEmitter owner;
    final ObservableEmitter observer;

    FeatureEnableSaver(FeatureEnableEmitter owner, ObservableEmitter observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public void accept(Boolean enable) {
        // Saving first means the key exists once subscribers run, so later getFeatureEnable calls
        // read the local copy.
        LocalFeatureSource.saveFeatureStatus(enable);

        observer.onNext(enable);
        observer.onComplete();
    }
}
