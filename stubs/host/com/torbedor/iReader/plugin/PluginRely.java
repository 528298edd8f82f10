// Stand-in for the reader host app's plug-in bridge (the host is not part of this project).
// Settings: social.base_url (else loopback on social.server.port) and host.user, the user that login signs in.
package com.torbedor.iReader.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torbedor.iReader.app.APP;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class PluginRely {

    public static final String URL_BASE_PHP = System.getProperty("social.base_url",
            "http://127.0.0.1:" + System.getProperty("social.server.port", "8360") + "/");

    private static volatile String sUserName;

    /**
     * The host tells the plug-in how a sign-in ended.
     */
    public interface OnLoginListener {
        void onLoginResult(boolean success);
    }

    public static String getUserName() {
        return sUserName;
    }

    public static boolean isLoginSuccess() {
        return sUserName != null;
    }

    public static void login(Activity activity, OnLoginListener listener) {
        sUserName = System.getProperty("host.user", "reader");
        listener.onLoginResult(true);
    }

    public static void addSignParam(Map<String, String> params) {
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder pairs = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            pairs.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(pairs.toString().getBytes("UTF-8"))) {
                sign.append(String.format("%02x", b));
            }
            params.put("sign", sign.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getNetType() {
        ConnectivityManager manager = (ConnectivityManager) APP.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}
