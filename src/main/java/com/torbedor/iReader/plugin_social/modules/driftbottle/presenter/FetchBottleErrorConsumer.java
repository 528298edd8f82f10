/*
 * Error handler for a pick-bottle request from the list screen; it toasts the error message.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import com.torbedor.iReader.plugin.PluginRely;

import io.reactivex.functions.Consumer;

class FetchBottleErrorConsumer implements Consumer<Throwable> {
    final DriftBottleListPresenter presenter;

    FetchBottleErrorConsumer(DriftBottleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) {
        // The toast is shown without checking whether the view is attached.
        PluginRely.showToast(throwable.getMessage());
    }
}
