package com.torbedor.iReader.plugin_social.data.drfitbottle.bottle;

import com.torbedor.iReader.plugin_social.data.drfitbottle.bottle.pojo.NewMessageResult;
import com.torbedor.iReader.plugin_social.network.NetResponse;

import io.reactivex.functions.Consumer;

/**
 * Holds the server's answer only when it has a new reply, so later hasNewMsg calls emit it at once
 * until the list clears it; a "no" is not held, and the next call asks the server again.
 */
class NewMsgSaver implements Consumer<NetResponse<NewMessageResult>> {
    final BottleRepository repository;

    NewMsgSaver(BottleRepository repository) {
        this.repository = repository;
    }

    @Override
    public void accept(NetResponse<NewMessageResult> response) {
        // A reply with null data is skipped, not dereferenced.
        if (response.data != null && response.data.has_new_reply) {
            // The whole response is held, so the replay keeps the c_ and p_ flags as they came.
            repository.setNewMsg(response);
        }
    }
}
