/*
 * Passes a failure from the remote feature-switch request on to the outer emitter, so
 * getFeatureEnable subscribers see the error; nothing is cached on failure.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

class FeatureEnableErrorConsumer implements Consumer<Throwable> {
    final FeatureEnableEmitter owner;
    final ObservableEmitter observer;

    FeatureEnableErrorConsumer(FeatureEnableEmitter owner, ObservableEmitter observer) {
        this.owner = owner;
        this.observer = observer;
    }


    @Override
    public void accept(Throwable throwable) {
        observer.onError(throwable);
    }
}
