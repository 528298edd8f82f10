/*
 * Abstract FrameLayout base that fetches drift bottles from a BottleSource and drops them, with
 * results and errors delivered on the main thread. The constructor obtains the data sources, then
 * calls the subclass hooks initView and initListener. Subclasses render results in onBindData and
 * errors in showErrorView. Every subscription is added to one CompositeDisposable, and the
 * read-page notify flag is read and written straight through FeatureSource.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle.view;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torbedor.iReader.plugin_social.data.DataProvider;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.BottleSource;
import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.FetchBottleResult;
import com.torbedor.iReader.plugin_social.data.drfitbottle.feature.FeatureSource;
import com.torbedor.iReader.plugin_social.network.NetException;
import com.torbedor.iReader.plugin_social.network.NetResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public abstract class DriftBottleView extends FrameLayout {
    CompositeDisposable disposables;
    BottleSource bottleSource;
    FeatureSource featureSource;
    /**
     * Set before subscribing and cleared in doFinally, so it resets on success, error or disposal.
     */
    boolean loading;
    @Nullable
    BottleListener listener;

    public DriftBottleView(@NonNull Context context) {
        this(context, null);
    }

    public DriftBottleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriftBottleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the constructor, so a subclass's initView and initListener execute before
        // that subclass's own field initializers.
        initialize(context);
    }

    private void initialize(Context context) {
        // The disposables and both sources are created before initView and initListener, so those
        // hooks can already use them.
        disposables = new CompositeDisposable();
        bottleSource = DataProvider.provideBottleSource();
        featureSource = DataProvider.provideFeatureSource();
        initView(context);
        initListener();
    }

    public abstract void initView(Context context);

    public abstract void initListener();

    /**
     * bottle load
     *
     * @param userId 用户id，用户未登录为空
     * @param num    请求漂流瓶的个数
     */
    public void loadData(@Nullable String userId, @NonNull String num) {
        // A call made while a fetch is pending returns without a request, so overlapping loads
        // never happen.
        if (loading) return;
        loading = true;
        disposables.add(
                bottleSource.fetchBottle(userId, "", num)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> loading = false)
                        .subscribe(this::onBindData, t -> {
                            // Only NetException failures reach showErrorView; any other throwable
                            // produces no callback.
                            if (t instanceof NetException) {
                                showErrorView(((NetException) t).errCode);
                            }
                        })
        );
    }

    /**
     * Unlike loadData this has no in-flight guard, so each call sends its own drop request.
     */
    public void dropBottle(String bottleId) {
        //直接调用接口丢弃漂流瓶
        disposables.add(
                bottleSource.dropBottle(bottleId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            // The listener is read when the response arrives, so one cleared
                            // through setListener in the meantime is not notified.
                            if (listener != null) {
                                listener.OnBottleDrop(bottleId);
                            }
                        }, t -> {
                            if (t instanceof NetException) {
                                showErrorView(((NetException) t).errCode);
                            }
                        })
        );
    }

    public abstract void onBindData(NetResponse<FetchBottleResult> response);

    public abstract void showErrorView(int errCode);

    /**
     * Each call queries featureSource directly; no value is cached in this view.
     */
    public boolean getReadPageNotifyEnable() {
        return featureSource.getReadPageNotifyEnable();
    }

    public void updateFeatureStatus(boolean enable) {
        featureSource.setReadPageNotifyEnable(enable);
    }

    public void setListener(@Nullable BottleListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for bottle results, invoked on the main thread.
     */
    public interface BottleListener {
        /**
         * This class itself only invokes OnBottleDrop.
         */
        @MainThread
        void OnBottleGet(@Nullable FetchBottleResult bottle);

        @MainThread
        void OnBottleDrop(@NonNull String bottleId);
    }
}
