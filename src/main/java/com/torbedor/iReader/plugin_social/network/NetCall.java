package com.torbedor.iReader.plugin_social.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin_social.util.UrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One request to one API path. The parameters gathered here are sent on enqueue, off the main
 * thread, and the callback runs on that background thread.
 */
public class NetCall<T> {

    /**
     * Daemon threads so pending requests never keep the process alive. The cached pool adds a
     * thread whenever all existing ones are busy.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NetCall");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String url;
    private final Type dataType;
    /**
     * Insertion order is kept, and parameters are sent in the order they were added.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    NetCall(String url, Type dataType) {
        this.url = url;
        this.dataType = dataType;
    }

    /**
     * Signs the pairs through the host, then sends them with the request.
     */
    public NetCall<T> sign(Map<String, String> signMap) {
        // The return value is not used, so only what the host adds into signMap itself gets sent.
        // The caller's map keeps those additions.
        PluginRely.addSignParam(signMap);
        return queryParams(signMap);
    }

    public NetCall<T> queryParams(Map<String, String> queryMap) {
        // A key already present is overwritten by the later value.
        params.putAll(queryMap);
        return this;
    }

    /**
     * A null value, such as a book field that the reader has not given, is sent empty.
     */
    public NetCall<T> queryParam(String key, String value) {
        params.put(key, UrlUtils.parseEmpty(value));
        return this;
    }

    public void enqueue(NetCallback<T> callback) {
        enqueue(callback, false);
    }

    /**
     * @param post true sends the parameters as a form POST, false in the URL of a GET
     */
    public void enqueue(final NetCallback<T> callback, final boolean post) {
        // Copied now, so parameters added after enqueue do not reach this request and the same
        // NetCall can be sent again.
        final Map<String, String> sent = new LinkedHashMap<>(params);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NetResponse<T> response = new NetResponse<>();
                try {
                    // -1 from the host means no network. Throwing here gives errorCode -2 without
                    // trying to connect.
                    if (PluginRely.getNetType() == -1) {
                        throw new ConnectException("no network");
                    }
                    // A non-200 status, an empty body (parseObject gives null) or bad JSON all end
                    // in the catch with errorCode -1.
                    JSONObject body = JSON.parseObject(request(sent, post));
                    response.code = body.getIntValue("code");
                    response.errorMsg = body.getString("msg");
                    // data is converted to the API method's type argument. A body without "code"
                    // reads as 0, which is success.
                    response.data = body.getObject("data", dataType);
                } catch (Exception e) {
                    // -2: no connection could be made; -1: any other failure.
                    response.errorCode = e instanceof ConnectException || e instanceof UnknownHostException ? -2 : -1;
                    response.errorMsg = e.getMessage();
                    // Both callbacks run on the pool thread. An exception thrown by onSuccess is
                    // not caught here.
                    callback.onFail(response);
                    return;
                }
                callback.onSuccess(response);
            }
        });
    }

    private String request(Map<String, String> sent, boolean post) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : UrlUtils.appendUrlQuery(url, sent)).openConnection();
        // 10 s each to connect and to read. A timeout is a SocketTimeoutException, not a
        // ConnectException, so it gives -1 rather than -2.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (post) {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // appendUrlQuery on an empty url gives "?k=v&..."; the form is what follows "?".
            OutputStream out = connection.getOutputStream();
            out.write(UrlUtils.appendUrlQuery("", sent).substring(1).getBytes("UTF-8"));
            out.close();
        }
        // Any status but 200, other 2xx codes included, fails with errorCode -1.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException("HTTP " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
