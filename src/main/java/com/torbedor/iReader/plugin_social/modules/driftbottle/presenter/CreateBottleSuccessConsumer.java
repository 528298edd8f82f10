package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import android.os.Bundle;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.Feature;
import com.torbedor.iReader.plugin_social.modules.driftbottle.display.BottleUtils;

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
        if (!presenter.isViewAttached() || permission.createPermission == null) {
            return;
        }
        if (permission.createPermission.mStatus == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("key_book_id", presenter.bookId);
            bundle.putString("key_book_name", presenter.bookName);
            bundle.putString("key_chapter_name", presenter.chapterName);
            bundle.putString("key_create_pick_from", "non_read");
            PluginRely.startActivityOrFragment(presenter.getView().getActivity(), "plugin://pluginwebdiff_social/CreateBottleFragment", bundle);
        } else {
            PluginRely.showToast(presenter.getView().getString(R.string.create_forbid_until,
                    BottleUtils.getFormatTime("MM-dd HH:mm", permission.createPermission.mForbidUntil)));
        }
    }
}
