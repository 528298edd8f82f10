/*
 * Sends the user's sex and age tag to the userTag endpoint on each subscription. It signs the
 * repository's UserApi call with the current user name, adds both values as query parameters and
 * enqueues it with a UserTagCallback, which ends the Completable.
 */
package com.torbedor.iReader.plugin_social.data.drfitbottle.user;

import com.torbedor.iReader.plugin.PluginRely;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the user's tag when subscribed; UserTagCallback completes the stream.
 */
class UserRemoteSource implements CompletableOnSubscribe {
    final UserRepository repository;
    final String sex;
    final String age;

    UserRemoteSource(UserRepository repository, String sex, String age) {
        this.repository = repository;
        this.sex = sex;
        this.age = age;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        Map<String, String> signMap = new HashMap<>();
        // Read at subscription time, so the name is whoever is signed in then.
        signMap.put("usr", PluginRely.getUserName());

        repository.api.setUserTag()
                .sign(signMap)
                .queryParam("sex", sex)
                .queryParam("age", age)
                .enqueue(new UserTagCallback(this, emitter));
    }
}
