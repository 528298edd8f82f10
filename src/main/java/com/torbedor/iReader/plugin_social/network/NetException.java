package com.torbedor.iReader.plugin_social.network;

/**
 * A refused or failed request: errCode is the server's code, or the response's errorCode when
 * the server did not answer.
 */
public class NetException extends Exception {
    /**
     * Negative means the server never answered: -2 for no connection, -1 otherwise.
     */
    public final int errCode;

    public NetException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }
}
