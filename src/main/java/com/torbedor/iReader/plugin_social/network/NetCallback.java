package com.torbedor.iReader.plugin_social.network;

/**
 * onSuccess runs whenever the server answered, whatever its code; onFail when no answer came.
 */
public interface NetCallback<T> {

    void onSuccess(NetResponse<T> response);

    /**
     * errorCode is -2 or -1 here and data is always null.
     */
    void onFail(NetResponse<T> response);
}
