/*
 * Presenter for the bottle detail screen. It reads the list name, bottle type and picked flag from
 * the fragment arguments, then loads the detail. Results and errors come back on the main thread:
 * a detail goes to showDetail, and an error becomes a toast. A successful reply triggers a full
 * reload.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.BottleDetail;
import com.torbedor.iReader.plugin_social.modules.driftbottle.detail.BottleDetailFragment;
import com.torbedor.iReader.plugin_social.network.NetResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class BottleDetailPresenter extends BottlePresenter<BottleDetailFragment> {

	/**
	 * These three come from the arguments in onViewCreated and are reused by every later loadData.
	 */
	private String listName;
	private boolean secret;
	private boolean picked;

	public BottleDetailPresenter(BottleDetailFragment fragment) {
		super(fragment);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The fragment must have been opened with arguments, or this read fails.
		Bundle args = getView().getArguments();
		listName = args.getString("key_list_name");
		// The type string is turned into a flag by isSecretBottle.
		secret = isSecretBottle(args.getString("key_bottle_type"));
		picked = args.getBoolean("key_bottle_is_picked");
		// Loading starts as soon as the view exists, with no user action.
		loadData();
	}

	public void loadData() {
		// The request is kept in disposables along with the presenter's other requests.
		disposables.add(bottleSource.fetchBottleDetail(listName, topicId, secret, picked)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<NetResponse<BottleDetail>>() {
					@Override
					public void accept(NetResponse<BottleDetail> response) {
						getView().showDetail(response.data);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						PluginRely.showToast(throwable.getMessage());
					}
				}));
	}

	/**
	 * Sends the reply, then shows the bottle again with it.
	 */
	public void reply(String content) {
		// The reply carries the book, book name and chapter along with its text.
		disposables.add(bottleSource.replyBottle(topicId, "0", content, bookId, bookName, chapterName)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<NetResponse<Object>>() {
					@Override
					public void accept(NetResponse<Object> response) {
						// The whole detail is fetched again, so the new reply appears together
						// with any others.
						loadData();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						PluginRely.showToast(throwable.getMessage());
					}
				}));
	}
}
