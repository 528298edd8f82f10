/*
 * Shows one bottle with its replies and lets the reader add a reply. The presenter loads the
 * detail and calls showDetail. A send calls presenter.reply, and after a successful reply the
 * presenter reloads and calls showDetail again.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.BottleDetail;
import com.torbedor.iReader.plugin_social.modules.driftbottle.presenter.BottleDetailPresenter;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/**
 * 漂流瓶详情: the bottle, its replies and a reply box.
 */
public class BottleDetailFragment extends BaseFragment<BottleDetailPresenter> implements View.OnClickListener {

    private TextView mContent;
    private TextView mReplies;
    private EditText mReplyInput;

    public BottleDetailFragment() {
        // The presenter is created in the constructor, ahead of the onViewCreated hook where it
        // reads the arguments and starts loading.
        setPresenter(new BottleDetailPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bottle_detail, container, false);
        mContent = rootView.findViewById(R.id.detail_content);
        mReplies = rootView.findViewById(R.id.detail_replies);
        mReplyInput = rootView.findViewById(R.id.detail_reply_input);
        rootView.findViewById(R.id.detail_reply_send).setOnClickListener(this);
        return rootView;
    }

    /**
     * Each call rebuilds the whole reply text, so the earlier content is replaced rather than
     * appended to.
     */
    public void showDetail(BottleDetail detail) {
        mContent.setText(detail.content);
        StringBuilder replies = new StringBuilder();
        // detail.replies must not be null. Each reply is formatted with the reply_mine or
        // reply_other string depending on reply.mine, then followed by a newline.
        for (BottleDetail.Reply reply : detail.replies) {
            replies.append(getString(reply.mine ? R.string.reply_mine : R.string.reply_other, reply.content)).append('\n');
        }
        // trim removes the trailing newline after the last reply. An empty reply list leaves an
        // empty text.
        mReplies.setText(replies.toString().trim());
    }

    @Override
    public void onClick(View v) {
        mPresenter.reply(mReplyInput.getText().toString());
        // The box is cleared as soon as the request is sent, before any result comes back.
        mReplyInput.setText("");
    }
}
