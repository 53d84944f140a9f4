/*
 * Prints where each link goes: for every whitespace-separated link in the urls system property it
 * shows the holder from the bundle query and the descriptor array, then the version code and
 * force-update list. Before that it sets the app context and writes the reduce flag from the
 * reduce property, true only when that property reads "true" in any case.
 */
package com.torbedor.iReader.plugin.config;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.torbedor.ireadercartoon.plugin.PluginRely;
import com.torbedor.plugin.plugin.dync.PluginHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The example: does the host's part, then prints where each link of -Durls="..." leads.
 * mvn -q test -Dtest=RouteExample -Durls="https://m.example.com/zybk/rank/index" [-Dreduce=true]
 */
@RunWith(RobolectricTestRunner.class)
public class RouteExample {

    @Test
    public void run() {
        PluginRely.setAppContext(RuntimeEnvironment.getApplication());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PluginConfig.REDUCE_PLUGINS_H5, Boolean.getBoolean("reduce")).commit();
        // With urls unset the split yields one empty link, which gets a null holder.
        for (String url : System.getProperty("urls", "").trim().split("\\s+")) {
            PluginHolder holder = PluginConfig.queryPluginFromUrl(url, new Bundle());
            System.out.println(url);
            if (holder == null) {
                System.out.println("  holder: null");
            } else {
                System.out.println("  holder: id=" + holder.mPluginId + " version=" + holder.mPluginVersion
                        + " page=" + holder.mPageName + " bundle=" + holder.bundle);
            }
            // A missing descriptor prints as null.
            System.out.println("  plugin: " + Arrays.toString(PluginConfig.queryPluginFromUrl(url)));
        }
        System.out.println("versionCode: " + PluginConfig.getVersionCode());
        System.out.println("forceUpdatePlugins: " + PluginConfig.getForceUpdatePlugins());
    }
}
