/*
 * Presenter for the create screen. It sends the text, the book context and the page-of-origin
 * value, and on success closes the screen through a back press.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.modules.driftbottle.create.CreateBottleFragment;
import com.torbedor.iReader.plugin_social.network.NetResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class CreateBottlePresenter extends BottlePresenter<CreateBottleFragment> {

	public CreateBottlePresenter(CreateBottleFragment fragment) {
		super(fragment);
	}

	/**
	 * Throws the bottle from the book and chapter the screen was opened with; success closes the
	 * screen.
	 */
	public void createBottle(String content, boolean secret) {
		// The checkbox selects either "secret" or "airing". createPickFrom, the book, the book
		// name and the chapter are the presenter's values, not parameters.
		disposables.add(bottleSource.createBottle(content, bookId, bookName, chapterName, secret ? "secret" : "airing", createPickFrom)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<NetResponse<Object>>() {
					@Override
					public void accept(NetResponse<Object> response) {
						// The success toast is shown even when the screen has already gone.
						PluginRely.showToast(R.string.create_success);
						// A back press, which closes the screen, happens only while the view is
						// still attached.
						if (isViewAttached()) {
							getView().getActivity().onBackPressed();
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						PluginRely.showToast(throwable.getMessage());
					}
				}));
	}
}
