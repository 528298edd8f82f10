/*
 * Reacts to an account change by dropping the current list data and loading it again for the new
 * account.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import com.torbedor.iReader.account.IAccountChangeCallback;

/**
 * Another account signed in: its lists replace the old ones.
 */
class AccountChangeListener implements IAccountChangeCallback {
    final DriftBottleListPresenter presenter;

    AccountChangeListener(DriftBottleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAccountChange(String userName) {
        // The data is cleared first, so items from the old account are not mixed with the new
        // ones.
        presenter.clearData();
        presenter.loadData();
    }
}
