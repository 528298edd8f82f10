package com.torbedor.iReader.plugin_social;

import com.torbedor.iReader.plugin_social.util.UrlUtils;

public class SocialUrlUtil {

    /**
     * Appends param as the url's query (after "?" or "&"), then the plug-in's version and name.
     */
    public static String pinUrlParam(String url, String param) {
        StringBuilder builder = new StringBuilder(url);
        // ("a", "x=1") gives "a?x=1" and ("a?y=2", "x=1") gives "a?y=2&x=1". An empty param still
        // leaves a "?"-less url ending in a bare "?".
        if (!url.contains("?")) {
            builder.append("?");
        } else if (!param.isEmpty()) {
            builder.append("&");
        }
        builder.append(param);
        return UrlUtils.appendPluginInfo(builder.toString());
    }
}
