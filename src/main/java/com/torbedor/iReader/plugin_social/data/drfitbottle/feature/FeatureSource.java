/*
 * Contract shared by FeatureRepository, LocalFeatureSource and PrivacyRemoteSource; of these, only
 * the repository acts on getPermission's fromRemote flag, using it to pick one of the other two.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import io.reactivex.Observable;

/**
 * 漂流瓶功能点
 */
public interface FeatureSource {

    /**
     * 漂流瓶交互权限
     */
    Observable<Feature.Permission> getPermission(boolean create, boolean pick, boolean fromRemote);

    /**
     * 接口中的使用开关
     */
    Observable<Boolean> getFeatureEnable();

    /**
     * 更新漂流瓶使用开关
     */
    Observable<Boolean> updateFeatureStatus(boolean enable);

    /**
     * 读后感上报开关
     */
    boolean getReadPageNotifyEnable();

    void setReadPageNotifyEnable(boolean receive);

}
