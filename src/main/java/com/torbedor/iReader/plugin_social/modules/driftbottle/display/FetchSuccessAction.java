/*
 * Success handler for a permission request made from the reading page. It keeps the fragment and
 * the page type from the moment of the request. The book, book name and chapter are read from the
 * ReaderInfo singleton only when the response arrives.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.display;

import android.support.v4.app.Fragment;

import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.Feature;
import com.torbedor.iReader.plugin_social.modules.driftbottle.create.CreateBottleFragment;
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
        // A detached fragment or a missing createPermission ends the action silently, with no
        // toast.
        if (!manager.isViewAttached(fragment) || permission.createPermission == null) {
            return;
        }
        // pageType is passed through as key_create_pick_from, so the create screen knows which
        // page it was opened from.
        CreateBottleFragment.open(fragment, permission.createPermission, ReaderInfo.getInstance().getBookId(),
                ReaderInfo.getInstance().getBookName(), ReaderInfo.getInstance().getChapterName(), pageType);
    }
}
