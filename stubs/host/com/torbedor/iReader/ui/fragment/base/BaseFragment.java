// Stand-in for the reader host app's base fragment (the host is not part of this project).
package com.torbedor.iReader.ui.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torbedor.iReader.ui.presenter.FragmentPresenter;

/**
 * Hands the fragment's lifecycle to its presenter, if one is set.
 */
public class BaseFragment<P extends FragmentPresenter> extends Fragment {

    protected P mPresenter;

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * The host draws no content under the status bar.
     */
    public boolean getIsImmersive() {
        return false;
    }

    /**
     * The host re-themes these views on a theme change; this stand-in has one theme.
     */
    public void addThemeView(View view) {
    }
}
