/*
 * Singleton that chooses between cached prefs and the network for drift-bottle feature data.
 * Remote permission and switch reads go through emitters that write their result into prefs before
 * emitting. A switch update goes to the network and is mirrored locally only when the server
 * reports success. The read-page notify switch lives only in local prefs.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torbedor.iReader.plugin_social.util.SocialPrefs;

import io.reactivex.Observable;

public class FeatureRepository implements FeatureSource {

    /**
     * volatile plus the double check in getInstance build one instance that every thread sees
     * fully constructed.
     */
    private static volatile FeatureRepository instance;

    LocalFeatureSource local;
    PrivacyRemoteSource remote;

    private FeatureRepository(@NonNull LocalFeatureSource local,
                              @NonNull PrivacyRemoteSource remote) {

        this.local = local;
        this.remote = remote;
    }

    public static FeatureRepository getInstance() {
        if (instance == null) {
            synchronized (FeatureRepository.class) {
                if (instance == null) {
                    instance = new FeatureRepository(LocalFeatureSource.getInstance(),
                            PrivacyRemoteSource.getInstance());
                }
            }
        }

        return instance;
    }

    /**
     * 漂流瓶交互权限
     */
    @Override
    public Observable<Feature.Permission> getPermission(boolean create, boolean pick, boolean fromRemote) {
        // true asks the server and caches the create permission; false builds a permission from
        // the cached create status alone.
        if (fromRemote) {
            return Observable.create(new PermissionEmitter(this, create, pick));
        } else {
            return local.getPermission(create, pick, false);
        }
    }

    @Override
    public Observable<Boolean> getFeatureEnable() {
        // 优先使用本地缓存
        boolean hasFeatureStatusSaved = SocialPrefs.getDriftBottle().contains("FeatureSourceRemote#FEATURE_STATUS");
        if (!hasFeatureStatusSaved) {
            return Observable.create(new FeatureEnableEmitter(this));
        } else {
            return local.getFeatureEnable();
        }
    }

    @Override
    public Observable<Boolean> updateFeatureStatus(boolean enable) {
        // Local state changes only after the remote emits true; false or an error leaves the cache
        // as it was.
        return remote.updateFeatureStatus(enable).doOnNext(new FeatureStatusUpdater(this, enable));
    }

    @Override
    public boolean getReadPageNotifyEnable() {
        return local.getReadPageNotifyEnable();
    }

    @Override
    public void setReadPageNotifyEnable(boolean receive) {
        local.setReadPageNotifyEnable(receive);
    }

    @Nullable
    public static String ageToShowText(int age) {
        if (age == 0)
            return null;
        if (age == 70)
            return "70后";
        if (age == 66)
            return "00后";

        return age + "后";
    }

}
