/*
 * Success handler for a create-permission request made from the list screen.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.Feature;
import com.torbedor.iReader.plugin_social.modules.driftbottle.create.CreateBottleFragment;

import io.reactivex.functions.Consumer;

/**
 * An allowed create permission opens the create screen for the presenter's book; a refused one
 * tells until when.
 */
class CreateBottleSuccessConsumer implements Consumer<Feature.Permission> {
    final DriftBottleListPresenter presenter;

    CreateBottleSuccessConsumer(DriftBottleListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Feature.Permission permission) {
        // A detached view or a missing createPermission ends the handler with nothing shown.
        if (!presenter.isViewAttached() || permission.createPermission == null) {
            return;
        }
        // "non_read" is passed as key_create_pick_from, which sets this path apart from the
        // reading page, where the stored page type is used instead.
        CreateBottleFragment.open(presenter.getView(), permission.createPermission, presenter.bookId, presenter.bookName,
                presenter.chapterName, "non_read");
    }
}
