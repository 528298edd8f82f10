/*
 * Sets the user's drift-bottle tag through one shared instance whose UserApi resolves paths under
 * the host's PHP base URL. setUserTag only builds a Completable; UserRemoteSource sends the
 * request on each subscription.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.user;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.network.NetClient;

import io.reactivex.Completable;

public class UserRepository {

    final UserApi api;

    private UserRepository() {
        api = NetClient.getInstance(PluginRely.URL_BASE_PHP).create(UserApi.class);
    }

    public static UserRepository getInstance() {
        return UserRepository.InstanceHolder.instance;
    }

    /**
     * 用户标签: the age tag shows on the bottles the user throws.
     */
    public Completable setUserTag(String sex, String age) {
        return Completable.create(new UserRemoteSource(this, sex, age));
    }

    private static class InstanceHolder {
        /**
         * Created once by class initialization on first getInstance.
         */
        private static final UserRepository instance = new UserRepository();
    }
}
