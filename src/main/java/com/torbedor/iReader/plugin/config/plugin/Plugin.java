package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;

import com.torbedor.iReader.plugin.config.PluginConfig;
import com.torbedor.plugin.plugin.dync.PluginHolder;

/**
 * @描述 预制插件基类
 */
public abstract class Plugin {

    public abstract String getName();

    /**
     * A target above 0 names the page that the url opens; 0 or less means no match.
     */
    public abstract int match(String url, Uri uri, Bundle localBundle);

    protected abstract String getEntryName(String url, Uri uri, int target);

    protected abstract String getExtra(String url, Uri uri, int target);

    /**
     * A numeric string: the version the plugin is registered at.
     */
    public String getVersion() {
        return String.valueOf(PluginConfig.VERSION_NEWEST);
    }

    /**
     * 是否自动下载最新版本
     */
    public boolean autoDownload() {
        return String.valueOf(PluginConfig.VERSION_NEWEST).equals(getVersion());
    }

    public Bundle getBundle(String url, Uri uri, Bundle localBundle, int target) {
        return localBundle;
    }

    /**
     * Layout is name, version, page and extra.
     */
    public String[] getPlugin(String url, Uri uri, int target) {
        return new String[]{getName(), getVersion(), getEntryName(url, uri, target), getExtra(url, uri, target)};
    }

    public PluginHolder getHolder(String url, Uri uri, Bundle localBundle, int target) {
        PluginHolder holder = new PluginHolder();
        holder.mPluginId = getName();
        holder.mPluginVersion = Double.parseDouble(getVersion());
        holder.mPageName = getEntryName(url, uri, target);
        holder.bundle = getBundle(url, uri, localBundle, target);
        return holder;
    }
}
