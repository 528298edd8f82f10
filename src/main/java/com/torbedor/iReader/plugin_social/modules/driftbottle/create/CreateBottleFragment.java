package com.torbedor.iReader.plugin_social.modules.driftbottle.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.modules.driftbottle.presenter.CreateBottlePresenter;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/**
 * 投放漂流瓶: opened with key_book_id, key_book_name, key_chapter_name and key_create_pick_from.
 */
public class CreateBottleFragment extends BaseFragment<CreateBottlePresenter> implements View.OnClickListener {

    private EditText mContent;
    private CheckBox mSecret;

    public CreateBottleFragment() {
        setPresenter(new CreateBottlePresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_bottle, container, false);
        mContent = (EditText) rootView.findViewById(R.id.create_content);
        mSecret = (CheckBox) rootView.findViewById(R.id.create_secret);
        rootView.findViewById(R.id.create_send).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        mPresenter.createBottle(mContent.getText().toString(), mSecret.isChecked());
    }
}
