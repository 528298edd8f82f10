// Stand-in for the reader host app's plug-in bridge (the host is not part of this project).
// Settings: social.base_url (else loopback on social.server.port), host.user (the user that login signs in),
// host.api_version and host.night.
package com.torbedor.iReader.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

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

    /**
     * Runs once the reader is signed in.
     */
    public interface OnAfterLoginListener {
        void onAfterLogin();
    }

    public static int getAPIVersion() {
        return Integer.parseInt(System.getProperty("host.api_version", "7260000"));
    }

    public static Activity getCurrActivity() {
        return APP.getCurrActivity();
    }

    public static boolean getEnableNight() {
        return Boolean.getBoolean("host.night");
    }

    public static String getSPString(String key, String defValue) {
        return APP.getAppContext().getSharedPreferences("host", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setSPString(String key, String value) {
        APP.getAppContext().getSharedPreferences("host", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getUserName() {
        return sUserName;
    }

    public static boolean isLoginSuccess() {
        return sUserName != null;
    }

    public static void login(Activity activity, OnLoginListener listener) {
        String oldUser = sUserName;
        sUserName = System.getProperty("host.user", "reader");
        if (!sUserName.equals(oldUser)) {
            MineRely.onAccountChange(sUserName);
        }
        listener.onLoginResult(true);
    }

    public static void doAfterLogin(Activity activity, final OnAfterLoginListener listener) {
        login(activity, new OnLoginListener() {
            @Override
            public void onLoginResult(boolean success) {
                if (success) {
                    listener.onAfterLogin();
                }
            }
        });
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

    public static void showToast(int resId) {
        showToast(APP.getString(resId));
    }

    /**
     * May be called from any thread; the toast shows on the main thread.
     */
    public static void showToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(APP.getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The array's labels are the positive and the negative button. data is the host's own tag.
     */
    public static void showDialog(String title, String msg, int buttonsArrayRes, DialogInterface.OnClickListener listener, Object data) {
        String[] buttons = APP.getAppContext().getResources().getStringArray(buttonsArrayRes);
        new AlertDialog.Builder(getCurrActivity()).setTitle(title).setMessage(msg)
                .setPositiveButton(buttons[0], listener).setNegativeButton(buttons[1], listener).show();
    }

    public static void showAlertDialog(DialogInterface.OnClickListener listener, String msg, String title, Context context) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).show();
    }

    /**
     * A plugin:// URL opens that plug-in fragment in the HostActivity; any other URL is viewed.
     */
    public static void startActivityOrFragment(Activity activity, String url, Bundle bundle) {
        if (url.startsWith(HostActivity.PLUGIN_URL) && activity instanceof HostActivity) {
            ((HostActivity) activity).openFragment(url.substring(HostActivity.PLUGIN_URL.length()), bundle);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
