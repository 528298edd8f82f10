/*
 * Base presenter that holds the reading context of a drift-bottle screen: book, chapter, page,
 * topic and whether a bottle may be created. onViewCreated fills these from the fragment
 * arguments, overlaid with any saved state, and falls back to the current ReaderInfo where a
 * default exists. onSaveInstanceState writes the same keys back so a recreated fragment restores
 * them. The shared data sources and disposables set are created with the presenter, and onDestroy
 * disposes the set.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin_social.data.DataProvider;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.BottleSource;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.FeatureSource;
import com.torbedor.iReader.plugin_social.data.drfitbottle.user.UserRepository;
import com.torbedor.iReader.plugin_social.modules.driftbottle.reader.ReaderInfo;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import io.reactivex.disposables.CompositeDisposable;

public class BottlePresenter<V extends BaseFragment> extends FragmentPresenter<V> {

	protected String bookId;
	protected int chapterIndex;
	protected String chapterName;
	protected int pageIndex;
	protected String bookName;
	protected String topicId;
	@Nullable
	protected String createPickFrom;
	protected boolean createAble;

	protected BottleSource bottleSource = DataProvider.provideBottleSource();
	protected FeatureSource featureSource = DataProvider.provideFeatureSource();
	protected UserRepository userRepository = DataProvider.provideUserRepository();

	/**
	 * Disposed in onDestroy, which cancels any subscription added to it.
	 */
	CompositeDisposable disposables = new CompositeDisposable();


	BottlePresenter(V fragment) {
		super(fragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = getView().getArguments();
		if (args == null) {
			args = new Bundle();
		}

		// saved state overrides the fragment arguments
		if (savedInstanceState != null) {
			args.putAll(savedInstanceState);
		}

		// Each ReaderInfo default is used when the merged bundle has no value for the key, or, for
		// strings, holds null.
		bookId = args.getString("key_book_id", ReaderInfo.getInstance().getBookId());
		chapterIndex = args.getInt("key_chapter_id", ReaderInfo.getInstance().getChapIndex());
		chapterName = args.getString("key_chapter_name", ReaderInfo.getInstance().getChapterName());
		pageIndex = args.getInt("key_page_index", ReaderInfo.getInstance().getPageIndex());
		bookName = args.getString("key_book_name", ReaderInfo.getInstance().getBookName());
		// topicId has no default, so it is null unless passed in or saved.
		topicId = args.getString("key_topic_id");
		createAble = args.getBoolean("key_create_able", ReaderInfo.getInstance().isAbleToCreateBottle());
		createPickFrom = args.getString("key_create_pick_from");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("key_book_id", bookId);
		outState.putInt("key_chapter_id", chapterIndex);
		outState.putString("key_chapter_name", chapterName);
		outState.putInt("key_page_index", pageIndex);
		outState.putString("key_book_name", bookName);
		outState.putString("key_topic_id", topicId);
		outState.putBoolean("key_create_able", createAble);
		outState.putString("key_create_pick_from", createPickFrom);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		disposables.dispose();
	}


	public boolean isSecretBottle(String bottleType) {
		// TextUtils.equals treats two nulls as equal, but null never matches "secret", so a null
		// type returns false.
		return TextUtils.equals(bottleType, "secret");
	}
}
