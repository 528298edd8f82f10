package com.torbedor.iReader.plugin_social;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * HELP_URL is fixed once and does not follow later changes to URL_BASE_PHP.
 */
public class SocialConstants {

    /**
     * 漂流瓶帮助与反馈
     */
    public static final String HELP_URL = PluginRely.URL_BASE_PHP + "zyco/h5/bottle_help";
}
