package com.torbedor.iReader.plugin_social.network;

/**
 * code and errorMsg come from the server (code 0 is success). errorCode is 0 when the server
 * answered, -2 when no connection could be made and -1 for any other failure.
 */
public class NetResponse<T> {
    public int code;
    public String errorMsg;
    public T data;
    /**
     * Stays 0 when the server answered, since only the failure path sets it.
     */
    public int errorCode;
}
