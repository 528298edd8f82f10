package com.torbedor.iReader.plugin_social.data.drfitbottle.bottle;

import com.torbedor.iReader.plugin_social.network.NetCallback;
import com.torbedor.iReader.plugin_social.network.NetException;
import com.torbedor.iReader.plugin_social.network.NetResponse;

import io.reactivex.ObservableEmitter;

/**
 * Emits an answer with code 0 and completes. A refusal ends in a NetException with the server's
 * code, a failure in one with the response's errorCode, unless the request emits failures.
 */
class BottleResponseCallback<T> implements NetCallback<T> {
    final BottleRequest<T> owner;
    final ObservableEmitter<NetResponse<T>> emitter;

    BottleResponseCallback(BottleRequest<T> owner, ObservableEmitter<NetResponse<T>> emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(NetResponse<T> response) {
        // A reply reaching onSuccess may still be refused: only code 0 counts as an answer unless
        // failures are emitted.
        if (response.code == 0 || owner.emitFailure) {
            emitter.onNext(response);
            emitter.onComplete();
        } else {
            emitter.onError(new NetException(response.code, response.errorMsg));
        }
    }

    @Override
    public void onFail(NetResponse<T> response) {
        // A failed request is reported by errorCode, not code; with emitFailure the subscriber
        // must check it itself.
        if (owner.emitFailure) {
            emitter.onNext(response);
            emitter.onComplete();
        } else {
            emitter.onError(new NetException(response.errorCode, response.errorMsg));
        }
    }
}
