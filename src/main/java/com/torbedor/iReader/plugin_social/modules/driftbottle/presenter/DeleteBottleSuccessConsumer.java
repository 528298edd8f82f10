/*
 * After a successful delete, the list is reloaded so the removed bottle goes away.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import com.torbedor.iReader.plugin_social.network.NetResponse;

import io.reactivex.functions.Consumer;

class DeleteBottleSuccessConsumer implements Consumer<NetResponse<Object>> {
    final DriftBottleListPresenter presenter;

    DeleteBottleSuccessConsumer(DriftBottleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(NetResponse<Object> response) {
        // The reload uses the no-argument loadData, the same call the account-change path uses.
        presenter.loadData();
    }
}
