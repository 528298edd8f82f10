// Stand-in for the reader host app's fragment presenter (the host is not part of this project).
package com.torbedor.iReader.ui.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class FragmentPresenter<V extends Fragment> {

    private final V mView;

    public FragmentPresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null && mView.getActivity() != null;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
