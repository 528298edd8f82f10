/*
 * Prefs-backed FeatureSource that also caches the remote data: permission, feature switch and
 * read-page notify switch each sit under a FeatureSourceRemote# key. The static save methods are
 * called by the remote savers. Instance reads answer with Observable.just, so they emit at once on
 * subscription.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import com.torbedor.iReader.plugin_social.util.SocialPrefs;

import io.reactivex.Observable;

/**
 * 服务于本地数据获取
 */
class LocalFeatureSource implements FeatureSource {


    private LocalFeatureSource() {
    }

    static LocalFeatureSource getInstance() {
        return LocalFeatureSource.InstanceHolder.instance;
    }

    @Override
    public Observable<Feature.Permission> getPermission(boolean create, boolean pick, boolean fromRemote) {
        // Only createPermission is filled, from cached status (default 1) and forbid-until
        // (default 0); the create and pick arguments are ignored.
        Feature.Permission permission = new Feature.Permission();

        permission.createPermission = new Feature.CreatePermission(
                SocialPrefs.getDriftBottle().getInt("FeatureSourceRemote#PERMISSION_STATUS", 1),
                SocialPrefs.getDriftBottle().getLong("FeatureSourceRemote#PERMISSION_FORBID_UNTIL", 0),
                -1);

        return Observable.just(permission);
    }

    @Override
    public Observable<Boolean> getFeatureEnable() {
        // Defaults to true when nothing is cached.
        return Observable.just(SocialPrefs.getDriftBottle().getBoolean("FeatureSourceRemote#FEATURE_STATUS", true));
    }

    @Override
    public Observable<Boolean> updateFeatureStatus(boolean enable) {
        SocialPrefs.getDriftBottle().edit().putBoolean("FeatureSourceRemote#FEATURE_STATUS", enable).apply();
        // Always reports success; apply only queues the write.
        return Observable.just(true);
    }

    @Override
    public boolean getReadPageNotifyEnable() {
        // Defaults to true, so notifications stay on until turned off.
        return SocialPrefs.getDriftBottle().getBoolean("FeatureSourceRemote#READ_PAGE_NOTIFY_STATUS", true);
    }

    @Override
    public void setReadPageNotifyEnable(boolean receive) {
        SocialPrefs.getDriftBottle().edit().putBoolean("FeatureSourceRemote#READ_PAGE_NOTIFY_STATUS", receive).apply();
    }

    static void savePermission(Feature.Permission permission) {
        Feature.CreatePermission currentCreatePermission = permission.createPermission;
        // A null createPermission leaves the cached values untouched; the two fields are written
        // in separate apply calls.
        if (currentCreatePermission != null) {
            SocialPrefs.getDriftBottle().edit().putInt("FeatureSourceRemote#PERMISSION_STATUS", currentCreatePermission.mStatus).apply();
            SocialPrefs.getDriftBottle().edit().putLong("FeatureSourceRemote#PERMISSION_FORBID_UNTIL", currentCreatePermission.mForbidUntil).apply();
        }
    }

    static void saveFeatureStatus(boolean enable) {
        SocialPrefs.getDriftBottle().edit().putBoolean("FeatureSourceRemote#FEATURE_STATUS", enable).apply();
    }

    private static class InstanceHolder {
        private static final LocalFeatureSource instance = new LocalFeatureSource();
    }

}
