/*
 * String helpers for building request URLs: appending encoded query parameters, adding the fixed
 * plugin name and version, and normalizing null-like strings.
 */
package com.torbedor.iReader.plugin_social.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Map;

public class UrlUtils {

    @NonNull
    public static String appendUrlQuery(@NonNull String url, @Nullable Map<String, String> rawQuery) {
        if (rawQuery != null && rawQuery.size() > 0) {
            StringBuilder builder = new StringBuilder(url);
            // Adds '?' only if the URL has none; keys are appended as is and values are
            // URL-encoded. Example: "a?x=1" with {b: "c d"} gives "a?x=1&b=c+d".
            boolean first = !url.contains("?");
            for (Map.Entry<String, String> entry : rawQuery.entrySet()) {
                if (first) {
                    first = false;
                    builder.append("?");
                } else {
                    builder.append("&");
                }

                builder.append(entry.getKey());
                builder.append("=");
                builder.append(URLEncoder.encode(entry.getValue()));
            }
            url = builder.toString();
        }

        return url;
    }
    /**
     * Non-empty input gets the plugin pair joined with '&'; null or empty input comes back
     * unchanged.
     */
    public static String appendPluginInfo(String url) {
        String appendVn = url;
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            builder.append("&");
            builder.append("pluginVersion=8");
            builder.append("&");
            builder.append("pluginName=pluginwebdiff_social");
            appendVn = builder.toString();
        }
        return appendVn;
    }
    @NonNull
    public static String parseEmpty(String str) {
        // null, "null" and " null " all become ""; any other string comes back trimmed.
        if (str == null) {
            str = "";
        } else if ("null".equals(str.trim())) {
            str = "";
        }
        return str.trim();
    }
}
