/*
 * Maps a url to one of a fixed, ordered list of built-in page plugins. The result is either a
 * PluginHolder or a String array of plugin, version and page. The static list is filled once and
 * scanned front to back, and the first plugin whose match returns a positive target builds the
 * result. Plugin-scheme urls can instead be resolved by host name alone. The REDUCE_PLUGINS_H5
 * preference stops http and https urls from being matched, and getVersionCode supplies the cached
 * app version that the plugins test against.
 */
package com.torbedor.iReader.plugin.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.config.plugin.AdPlugin;
import com.torbedor.iReader.plugin.config.plugin.BookDetailPlugin;
import com.torbedor.iReader.plugin.config.plugin.BookShelfPlugin;
import com.torbedor.iReader.plugin.config.plugin.BookStorePlugin;
import com.torbedor.iReader.plugin.config.plugin.CartoonReaderPlugin;
import com.torbedor.iReader.plugin.config.plugin.ConfigPlugin;
import com.torbedor.iReader.plugin.config.plugin.Main;
import com.torbedor.iReader.plugin.config.plugin.MinePlugin;
import com.torbedor.iReader.plugin.config.plugin.Plugin;
import com.torbedor.iReader.plugin.config.plugin.SearchPlugin;
import com.torbedor.iReader.plugin.config.util.SPHelper;
import com.torbedor.ireadercartoon.plugin.PluginRely;
import com.torbedor.plugin.plugin.dync.PluginHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 预制插件配置
 */
public final class PluginConfig {

    /**
     * 最新版本
     */
    public final static int VERSION_NEWEST = Integer.MAX_VALUE;

    /**
     * 为了兼容老逻辑，本地安装版本
     */
    @Deprecated
    public final static int VERSION_LOCAL_INSTALL = 0;

    private final static String SCHEME_HTTP = "http";
    private final static String SCHEME_HTTPS = "https";
    private final static String SCHEME_PLUGIN = "plugin";
    private final static String SCHEME_PAGE = "page";

    /**
     * Preference key read with a default of false; when true, the lookups here skip http and https
     * urls and Main starts matching its discover page.
     */
    public final static String REDUCE_PLUGINS_H5 = "MSG_TASK_ID_THRIDPLATFORM_reducePluginsH5";

    /**
     * While that flag is on, the bundle lookup also skips this exact url, although its scheme is
     * page.
     */
    public static final String INTERNAL_WEBFRAGMENT = "page://main/com.torbedor.iReader.ui.fragment.WebFragment";
    /**
     * 插件列表
     */
    private final static ArrayList<Plugin> PLUGINS = new ArrayList<Plugin>();
    /**
     * Cached app version; while it is 0 or less, getVersionCode tries again on each call.
     */
    private static int mVersionCode = 0;

    static {
        // Insertion order is scan order, so if two plugins could claim one url, the one added
        // earlier wins.
        PLUGINS.add(new BookStorePlugin());
        PLUGINS.add(new BookShelfPlugin());
        PLUGINS.add(new BookDetailPlugin());
        PLUGINS.add(new ConfigPlugin());
        PLUGINS.add(new MinePlugin());
        PLUGINS.add(new SearchPlugin());
        PLUGINS.add(new AdPlugin());
        PLUGINS.add(new Main());
        PLUGINS.add(new CartoonReaderPlugin());
    }

    /**
     * Runs the plugin list for every scheme first, and uses host-based resolution only for plugin
     * urls that no plugin claimed; any exception gives null.
     */
    public static PluginHolder queryPluginFromUrl(String url, Bundle bundle) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            PluginHolder holder = queryHttpScheme(url, uri, bundle);
            if (holder == null && SCHEME_PLUGIN.equalsIgnoreCase(scheme)) {
                holder = queryPluginScheme(url, uri, bundle);
            }
            return holder;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Dispatches on scheme alone, so unlike the bundle variant a plugin url never goes through the
     * plugin list; an unknown or missing scheme gives null.
     */
    public static String[] queryPluginFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = null;
        String scheme = null;
        try {
            uri = Uri.parse(url);
            scheme = uri.getScheme();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (SCHEME_HTTP.equalsIgnoreCase(scheme) || SCHEME_HTTPS.equalsIgnoreCase(scheme)) {
            return queryHttpScheme(url, uri);
        } else if (SCHEME_PLUGIN.equalsIgnoreCase(scheme)) {
            return queryPluginScheme(url, uri);
        } else if (SCHEME_PAGE.equalsIgnoreCase(scheme)) {
            return queryPageScheme(url, uri);
        }
        return null;
    }

    private static PluginHolder queryHttpScheme(String url, Uri uri, Bundle bundle) {
        if (TextUtils.isEmpty(url) || uri == null)
            return null;
        Uri queryUri;
        String scheme;
        boolean mReducePluginsH5 = SPHelper.getInstance().getBoolean(REDUCE_PLUGINS_H5, false);
        try {
            queryUri = Uri.parse(url);
            scheme = queryUri.getScheme();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The list is scanned when the flag is off, or when the url is neither http, https nor the
        // internal WebFragment url. So with the flag on, an https url yields null while other page
        // urls are still scanned.
        if (!(SCHEME_HTTP.equalsIgnoreCase(scheme) || SCHEME_HTTPS.equalsIgnoreCase(scheme)
                || INTERNAL_WEBFRAGMENT.equals(url))
                || !mReducePluginsH5) {
            int target;
            for (Plugin mPlugin : PLUGINS) {
                if ((target = mPlugin.match(url, queryUri, bundle)) > 0) {
                    return mPlugin.getHolder(url, queryUri, bundle, target);
                }
            }
        }
        return null;
    }

    /**
     * Reached only for http and https urls, and returns null at once while the flag is on; plugins
     * get null as localBundle.
     */
    private static String[] queryHttpScheme(String url, Uri uri) {
        boolean mReducePluginsH5 = SPHelper.getInstance().getBoolean(REDUCE_PLUGINS_H5, false);
        if (mReducePluginsH5) return null;
        int target;
        for (Plugin mPlugin : PLUGINS) {
            if ((target = mPlugin.match(url, uri, null)) > 0) {
                return mPlugin.getPlugin(url, uri, target);
            }
        }
        return null;
    }

    private static PluginHolder queryPluginScheme(String url, Uri uri, Bundle bundle) {
        try {
            String pluginId = null;
            double version = 0;
            String page = null;
            pluginId = uri.getHost();
            int port = uri.getPort();
            // 跳转类型
            String path = uri.getPath();
            uri.getQueryParameter("key");
            // Drops the leading slash, so "/X" becomes "X". A url without a path gives an empty
            // path and so an empty page.
            page = path.length() > 0 ? path.substring(1, path.length()) : "";
            Plugin plugin = null;
            for (Plugin tmpPlugin : PLUGINS) {
                if (tmpPlugin.getName().equals(pluginId)) {
                    plugin = tmpPlugin;
                    break;
                }
            }
            // getPort gives -1 when there is no port, so the version falls back to the named
            // plugin's getVersion, or to 0 when no name matched, which includes a null host. A
            // non-numeric string throws, and the call returns null.
            version = Double.parseDouble( port > 0 ? String.valueOf(port) : (plugin != null ? plugin.getVersion() : String.valueOf(0)));

            PluginHolder holder = new PluginHolder();
            holder.mPluginId = pluginId;
            holder.mPluginVersion = version;
            holder.mPageName = page;
            holder.bundle = bundle;
            return holder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same parsing as the holder variant, but the version stays text and the result is {name,
     * version, page, null}.
     */
    private static String[] queryPluginScheme(String url, Uri uri) {
        try {
            String name = null;
            String version = null;
            String page = null;
            name = uri.getHost();
            int port = uri.getPort();
            // 跳转类型
            String path = uri.getPath();
            uri.getQueryParameter("key");
            page = path.length() > 0 ? path.substring(1, path.length()) : "";
            Plugin plugin = null;
            for (Plugin tmpPlugin : PLUGINS) {
                if (tmpPlugin.getName().equals(name)) {
                    plugin = tmpPlugin;
                    break;
                }
            }
            version = port > 0 ? String.valueOf(port) : (plugin != null ? plugin.getVersion() : String.valueOf(0));
            return new String[]{name, version, page, null};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String[] queryPageScheme(String url, Uri uri) {
        // 跳转类型
        String path = uri.getPath();
        String page = path.length() > 0 ? path.substring(1, path.length()) : "";
        return null;
    }

    /**
     * 提供版本号
     */
    public static int getVersionCode() {
        if (mVersionCode <= 0) {
            // invoke with a null receiver works only for a static method; any failure, such as a
            // null result that cannot be unboxed, falls through to the package lookup.
            Method method = getMethod(PluginRely.class, "getAPIVersion");
            if (method != null) {
                try {
                    mVersionCode = (Integer) method.invoke(null);
                    // This return comes before the clamp, so a value above 1000 from getAPIVersion
                    // is kept.
                    return mVersionCode;
                } catch (Throwable ex) {

                }
            }
            // 取版本号
            if (mVersionCode <= 0) {
                Context mContext = PluginRely.getAppContext();
                try {
                    PackageInfo mPackageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                    mVersionCode = mPackageInfo.versionCode;
                } catch (Exception e) {

                }
            }
            // Example: a package versionCode of 12345 becomes 730, while 720 stays 720.
            if (mVersionCode > 1000) { // 版本号超出范围时固定为730
                mVersionCode = 730;
            }
        }
        return mVersionCode;
    }

    /**
     * 获取需要强制更新的插件列表
     */
    public static ArrayList<String> getForceUpdatePlugins() {
        // Names come out in list order; the result is empty, not null, when no plugin asks for
        // auto download.
        ArrayList<String> list = new ArrayList<String>();
        for (Plugin plugin : PLUGINS) {
            if (plugin.autoDownload()) {
                list.add(plugin.getName());
            }
        }
        return list;
    }

    /**
     * Walks from cls up through its superclasses and returns the nearest method declared with that
     * name and exact parameter types, made accessible. It returns null when no class in the chain
     * has it or cls is null.
     */
    public static Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        Method ret = null;
        while (ret == null && cls != null) {
            try {
                ret = cls.getDeclaredMethod(name, parameterTypes);
                if (ret != null)
                    ret.setAccessible(true);
            } catch (Exception e) {

            }
            if (ret == null)
                cls = cls.getSuperclass();
        }
        return ret;
    }
}
