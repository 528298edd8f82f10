/*
 * Debug screen that wires each button in the data_test_case layout to one data-layer call with
 * fixed sample arguments. onCreateView fetches the feature, bottle and user sources from
 * DataProvider and registers the fragment as the click listener. onClick picks the call by view
 * id, subscribes a matching result and error handler pair, and keeps the subscription in
 * mDisposables. onDestroy disposes that set, cancelling anything still running.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.plugin_social.R;
import com.torbedor.iReader.plugin_social.data.DataProvider;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.BottleSource;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.FeatureSource;
import com.torbedor.iReader.plugin_social.data.drfitbottle.user.UserRepository;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Implements OnClickListener itself so one onClick serves all twelve buttons registered in
 * onCreateView.
 */
public class DataTestCasesFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "DriftBottleListFragment";

	private View mRootView;

	/**
	 * Holds every subscription started by onClick; it must exist before any click, which
	 * onCreateView guarantees.
	 */
	CompositeDisposable mDisposables;

	FeatureSource mFeatureSource;
	private BottleSource mBottleSource;
	private UserRepository userRepository;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mRootView = inflater.inflate(R.layout.data_test_case, container, false);

		// Created once, so requests from an earlier view stay in it until onDestroy.
		if (mDisposables == null) mDisposables = new CompositeDisposable();

		// Sources are fetched again on each view creation, so a recreated view uses whatever
		// DataProvider hands out at that time.
		mFeatureSource = DataProvider.provideFeatureSource();
		mBottleSource = DataProvider.provideBottleSource();
		userRepository = DataProvider.provideUserRepository();

		mRootView.findViewById(R.id.permission).setOnClickListener(this);
		mRootView.findViewById(R.id.createBottle).setOnClickListener(this);
		mRootView.findViewById(R.id.fetchBottle).setOnClickListener(this);
		mRootView.findViewById(R.id.featureStatus).setOnClickListener(this);
		mRootView.findViewById(R.id.updateStatus).setOnClickListener(this);
		mRootView.findViewById(R.id.deleteBottle).setOnClickListener(this);
		mRootView.findViewById(R.id.fetchBottleList).setOnClickListener(this);
		mRootView.findViewById(R.id.fetchMyBottleList).setOnClickListener(this);
		mRootView.findViewById(R.id.clearBottle).setOnClickListener(this);
		mRootView.findViewById(R.id.replyBottle).setOnClickListener(this);
		mRootView.findViewById(R.id.fetchBottleDetail).setOnClickListener(this);
		mRootView.findViewById(R.id.setUserTag).setOnClickListener(this);

		return mRootView;
	}

	@Override
	public void onClick(View v) {

		// Each case adds its subscription to mDisposables so it is disposed with the fragment; ids
		// not listed reach no case and do nothing.
		switch (v.getId()) {
			case R.id.permission:
				mDisposables.add(mFeatureSource.getPermission(true, true, true)
						.subscribe(
								new PermissionResultHandler(this),
								new PermissionErrorHandler(this)
						));
				break;

			case R.id.createBottle:
				// The sample text, the empty strings and the "airing" and "non_read" values are
				// passed straight through to createBottle.
				mDisposables.add(mBottleSource.createBottle("test,test --by tester", "", "", "", "airing", "non_read")
						.subscribe(
								new CreateBottleResultHandler(this),
								new CreateBottleErrorHandler(this)
						));
				break;
			case R.id.replyBottle:
				mDisposables.add(mBottleSource.replyBottle("id", "0", "回复内容", "bookId", "bookName", "chapterName")
						.subscribe(new ReplyBottleResultHandler(this), new ReplyBottleErrorHandler(this)));
				break;
			/* 获取并阅读一个投放的漂流瓶 */
			case R.id.fetchBottle:
				mDisposables.add(mBottleSource.fetchBottle("", "", "non_read")
						.subscribe(
								new FetchBottleResultHandler(this),
								new FetchBottleErrorHandler(this)
						));
				break;
			/* 获取提漂流瓶状态，用户是否可以投放 */
			case R.id.featureStatus:
				mDisposables.add(mFeatureSource.getFeatureEnable()
						.subscribe(
								new FeatureStatusResultHandler(this),
								new FeatureStatusErrorHandler(this)
						));
				break;
			case R.id.updateStatus:
				// Subscribes to getFeatureEnable like the featureStatus case, but routes the
				// result to UpdateStatusResultHandler and errors to a generic ErrorHandler.
				mDisposables.add(mFeatureSource.getFeatureEnable()
						.subscribe(
								new UpdateStatusResultHandler(this),
								new ErrorHandler(this)
						));
				break;
			/* 删除一个漂流瓶 */
			case R.id.deleteBottle:
				mDisposables.add(mBottleSource.deleteBottleById(0L, false)
						.subscribe(new DeleteBottleResultHandler(this), new DeleteBottleErrorHandler(this)));
				break;
			/* 擦除所有漂流瓶列表 */
			case R.id.clearBottle:
				mDisposables.add(mBottleSource.clearBottle()
						.subscribe(new ClearBottleResultHandler(this), new ClearBottleErrorHandler(this)));
				break;
			/* 获取我的漂流瓶记录 */
			case R.id.fetchMyBottleList:
				/* 获取漂流瓶列表 */
			case R.id.fetchBottleList:
				// Both list buttons share this case and the clicked id picks the privacy flag:
				// fetchMyBottleList gives true and fetchBottleList gives false, and either one
				// passes the same 1 and 20 arguments.
				boolean privacy = v.getId() == R.id.fetchMyBottleList;
				mDisposables.add(mBottleSource.fetchBottleList(privacy, 1, 20)
						.subscribe(new BottleListResultHandler(this), new BottleListErrorHandler(this)));
				break;
			/* 获取漂流瓶详情 */
			case R.id.fetchBottleDetail:
				mDisposables.add(mBottleSource.fetchBottleDetail("create", "id", false, false)
						.subscribe(new BottleDetailResultHandler(this), new BottleDetailErrorHandler(this)));
				break;
			case R.id.setUserTag:
				mDisposables.add(userRepository.setUserTag("1", "66")
						.subscribe(new UserTagResultHandler(this), new UserTagErrorHandler(this)));
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels every pending request; a disposed CompositeDisposable also disposes anything
		// added to it later at once.
		mDisposables.dispose();
	}
}
