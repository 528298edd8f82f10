/*
 * doOnNext hook for FeatureRepository.updateFeatureStatus: when the remote reports success, writes
 * the requested switch to local prefs; false leaves the cache unchanged.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import io.reactivex.functions.Consumer;

class FeatureStatusUpdater implements Consumer<Boolean> {
    final FeatureRepository repository;
    final boolean enable;

    FeatureStatusUpdater(FeatureRepository repository, boolean enable) {
        this.repository = repository;
        this.enable = enable;
    }

    @Override
    public void accept(Boolean success) {
        if (success)
            repository.local.updateFeatureStatus(enable);
    }
}
