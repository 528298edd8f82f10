/*
 * Error handler for a delete request from the list screen; it toasts the error message.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import com.torbedor.iReader.plugin.PluginRely;

import io.reactivex.functions.Consumer;

class DeleteBottleErrorConsumer implements Consumer<Throwable> {
    final DriftBottleListPresenter presenter;

    DeleteBottleErrorConsumer(DriftBottleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) {
        // Nothing is reloaded after a failed delete, so the list stays as it was.
        PluginRely.showToast(throwable.getMessage());
    }
}
