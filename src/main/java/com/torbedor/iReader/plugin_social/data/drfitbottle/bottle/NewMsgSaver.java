package com.torbedor.iReader.plugin_social.data.drfitbottle.bottle;

import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.NewMessageResult;
import com.torbedor.iReader.plugin_social.network.NetResponse;

import io.reactivex.functions.Consumer;

/**
 * Holds the server's new-message answer, so later hasNewMsg calls emit it at once.
 */
class NewMsgSaver implements Consumer<NetResponse<NewMessageResult>> {
    final BottleRepository repository;

    NewMsgSaver(BottleRepository repository) {
        this.repository = repository;
    }

    @Override
    public void accept(NetResponse<NewMessageResult> response) {
        repository.setNewMsg(response);
    }
}
