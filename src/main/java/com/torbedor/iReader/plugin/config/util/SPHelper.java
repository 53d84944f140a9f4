/*
 * Reads boolean settings from the default shared preferences of the app context held by
 * PluginRely, through one shared instance, so that context must be set before getBoolean runs.
 */
package com.torbedor.iReader.plugin.config.util;

import android.preference.PreferenceManager;

import com.torbedor.ireadercartoon.plugin.PluginRely;

/**
 * @描述 读取宿主的默认配置
 */
public class SPHelper {

    private static final SPHelper INSTANCE = new SPHelper();

    public static SPHelper getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(PluginRely.getAppContext()).getBoolean(key, defValue);
    }
}
