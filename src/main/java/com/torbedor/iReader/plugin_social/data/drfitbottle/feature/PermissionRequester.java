/*
 * Builds and enqueues the permission-check request once per subscriber, signing the current user
 * name and sending the create and pick flags as query parameters; PermissionResponseCallback turns
 * the reply into stream events.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.feature;

import com.torbedor.iReader.plugin.PluginRely;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

class PermissionRequester implements ObservableOnSubscribe<Feature.Permission> {
    final PrivacyRemoteSource remote;
    final boolean create;
    final boolean pick;

    PermissionRequester(PrivacyRemoteSource remote, boolean create, boolean pick) {
        this.remote = remote;
        this.create = create;
        this.pick = pick;
    }

    @Override
    public void subscribe(ObservableEmitter<Feature.Permission> e) {

        Map<String, String> signMap = new HashMap<>();
        signMap.put("usr", PluginRely.getUserName());

        Map<String, String> queryMap = new HashMap<>();
        // Flags go out as the strings "true" or "false", giving for example create=true and
        // pick=false.
        queryMap.put("create", String.valueOf(create));
        queryMap.put("pick", String.valueOf(pick));

        remote.api.getCreatePermission()
                .sign(signMap)
                .queryParams(queryMap)
                .enqueue(new PermissionResponseCallback(this, e));
    }
}
