/*
 * Caches one NetClient per base URL and builds API proxies from interfaces. Each call on a proxy
 * reads the method's @ApiPath and appends it to the base URL. It then returns a fresh NetCall
 * typed by the first type argument of the method's return type. API methods must therefore carry
 * the annotation and return a parameterized type such as NetCall<SomeData>.
 */
package com.torbedor.iReader.plugin_social.network;

import com.torbedor.iReader.plugin_social.network.annotation.ApiPath;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One client per base URL. create() gives an API interface whose methods return a new NetCall for
 * their @ApiPath on each call.
 */
public class NetClient {

    private static final Map<String, NetClient> clients = new ConcurrentHashMap<>();

    private final String baseUrl;

    private NetClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static NetClient getInstance(String baseUrl) {
        NetClient client = clients.get(baseUrl);
        if (client == null) {
            // putIfAbsent followed by a fresh read makes racing callers share whichever instance
            // was stored first.
            clients.putIfAbsent(baseUrl, new NetClient(baseUrl));
            client = clients.get(baseUrl);
        }
        return client;
    }

    @SuppressWarnings("unchecked")
    public <A> A create(Class<A> api) {
        return (A) Proxy.newProxyInstance(api.getClassLoader(), new Class[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                ApiPath path = method.getAnnotation(ApiPath.class);
                ParameterizedType returnType = (ParameterizedType) method.getGenericReturnType();
                return new NetCall<>(baseUrl + path.value(), returnType.getActualTypeArguments()[0]);
            }
        });
    }
}
