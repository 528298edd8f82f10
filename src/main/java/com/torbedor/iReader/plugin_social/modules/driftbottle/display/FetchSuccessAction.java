package com.torbedor.iReader.plugin_social.modules.driftbottle.display;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.Feature;
import com.torbedor.iReader.plugin_social.modules.driftbottle.reader.ReaderInfo;

import io.reactivex.functions.Consumer;

/**
 * An allowed create permission opens the create screen for the page being read; a refused one
 * tells until when.
 */
class FetchSuccessAction implements Consumer<Feature.Permission> {
    final BottleDisplayManager manager;
    final Fragment fragment;
    final String pageType;

    FetchSuccessAction(BottleDisplayManager manager, Fragment fragment, String pageType) {
        this.manager = manager;
        this.fragment = fragment;
        this.pageType = pageType;
    }

    @Override
    public void accept(Feature.Permission permission) {
        if (!manager.isViewAttached(fragment) || permission.createPermission == null) {
            return;
        }
        if (permission.createPermission.mStatus == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("key_book_id", ReaderInfo.getInstance().getBookId());
            bundle.putString("key_book_name", ReaderInfo.getInstance().getBookName());
            bundle.putString("key_chapter_name", ReaderInfo.getInstance().getChapterName());
            bundle.putString("key_create_pick_from", pageType);
            PluginRely.startActivityOrFragment(fragment.getActivity(), "plugin://pluginwebdiff_social/CreateBottleFragment", bundle);
        } else {
            PluginRely.showToast(fragment.getString(R.string.create_forbid_until,
                    BottleUtils.getFormatTime("MM-dd HH:mm", permission.createPermission.mForbidUntil)));
        }
    }
}
