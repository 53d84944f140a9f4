/*
 * Claims only the bookshelf fragment page, as target 1, and maps it to the BookShelfFragment entry
 * name; below app version 730 nothing is claimed. Like the other content plugins, it first loads
 * its diff plugin and caches that plugin's version in a static field. The load is retried on each
 * match until the version is no longer 0.0.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;

import com.torbedor.iReader.plugin.config.PluginConfig;
import com.torbedor.plugin.plugin.PluginManager;

import org.json.JSONObject;

/**
 * @描述 书架插件
 */
public class BookShelfPlugin extends Plugin {

    public static final String PLUGINWEBDIFF_BOOKSHELF_CARTOON = "pluginwebdiff_ctbookshelf";    // 连载预制插件

    private static final int TARGET_PAGE_BOOK_LIBRARY = 1; // 书架页

    private static Double mPluginVersion = 0.0;

    @Override
    public String getName() {
        return PLUGINWEBDIFF_BOOKSHELF_CARTOON;
    }

    @Override
    public int match(String url, Uri uri, Bundle localBundle) {
        if (mPluginVersion == 0.0) {
            // Loads by the plugin's own name, then reads the entry stored under the same name,
            // which may be a Double or text holding a JSON object with a version key.
            PluginManager.loadDiffPlugin(PLUGINWEBDIFF_BOOKSHELF_CARTOON);
            Object obj = PluginManager.getLoadedDiffPlugin().get(PLUGINWEBDIFF_BOOKSHELF_CARTOON);
            if (obj != null) {
                if (obj instanceof Double) {
                    mPluginVersion = (Double) obj;
                } else {
                    try {
                        String str = obj.toString();
                        JSONObject json = new JSONObject(str);
                        // A missing version key gives an empty string here, so Double.valueOf
                        // throws and the value stays 0.0.
                        String version = json.optString("version");
                        if (version != null) {
                            mPluginVersion = Double.valueOf(version);
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        }
        // 版本号730及以上时按页面匹配
        if (PluginConfig.getVersionCode() >= 730) {
            String path = uri.getPath();
            // Only the page form matches, e.g. a path of
            // /com.torbedor.ireadercartoon.ui.fragment.BookShelfFragment. There is no url
            // substring check, so plain http urls never match.
            String page = path.length() > 0 ? path.substring(1, path.length()) : path;

            if (page.equals("com.torbedor.ireadercartoon.ui.fragment.BookShelfFragment")) {
                return TARGET_PAGE_BOOK_LIBRARY;
            }
        }
        return 0;
    }

    @Override
    public String getVersion() {
        // Constant "0", which queryPluginScheme uses as the version when a plugin url has no port.
        return String.valueOf(0);
    }

    @Override
    public Bundle getBundle(String url, Uri uri, Bundle localBundle, int target) {
        Bundle bundle = super.getBundle(url, uri, localBundle, target);
        // The result is never null, so callers need no null check.
        return bundle != null ? bundle : new Bundle();
    }

    @Override
    protected String getEntryName(String url, Uri uri, int target) {
        // Any target other than 1 gives null.
        switch (target) {
            case TARGET_PAGE_BOOK_LIBRARY:
                return "BookShelfFragment";
        }
        return null;
    }

    @Override
    protected String getExtra(String url, Uri uri, int target) {
        return null;
    }

}
