/*
 * Claims the book-store pages, all only from app version 730. A url gets target 1 for the library
 * fragment page or a booklist url, 2 for a category url and 3 for a rank url. Targets 2 and 3
 * share one entry name. It also lazily caches the loaded diff plugin's version in a static field.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;

import com.torbedor.iReader.plugin.config.PluginConfig;
import com.torbedor.plugin.plugin.PluginManager;

import org.json.JSONObject;

/**
 * @描述 书城插件
 */
public class BookStorePlugin extends Plugin {

    public static final String PLUGINWEBDIFF_BOOKSTORE_CARTOON = "pluginwebdiff_ctbookstore";    // 连载预制插件

    private static final int TARGET_PAGE_BOOK_LIBRARY = 1;    // 书城首页
    private static final int TARGET_PAGE_BOOK_CATEGORY = 2;    // 书城分类页
    private static final int TARGET_PAGE_BOOK_RANK = 3;        // 书城排名页


    private static Double mPluginVersion = 0.0;

    @Override
    public String getName() {
        return PLUGINWEBDIFF_BOOKSTORE_CARTOON;
    }

    @Override
    public int match(String url, Uri uri, Bundle localBundle) {
        // 取得新版本
        if (mPluginVersion == 0.0) {
            // Retried on each match while the cached version is 0.0, for example when the diff
            // plugin has no loaded entry yet.
            PluginManager.loadDiffPlugin(PLUGINWEBDIFF_BOOKSTORE_CARTOON);
            Object obj = PluginManager.getLoadedDiffPlugin().get(PLUGINWEBDIFF_BOOKSTORE_CARTOON);
            if (obj != null) {

                if (obj instanceof Double) {
                    mPluginVersion = (Double) obj;
                } else {
                    try {
                        String str = obj.toString();
                        JSONObject json = new JSONObject(str);
                        // For a missing key optString gives an empty string, so the parse throws
                        // and is ignored.
                        String version = json.optString("version");
                        if (version != null) {
                            mPluginVersion = Double.valueOf(version);
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        }
        // 版本号730及以上时按页面或地址匹配
        if (PluginConfig.getVersionCode() >= 730) {
            String path = uri.getPath();
            String page = path.length() > 0 ? path.substring(1, path.length()) : path;
            // The page check runs first, then the url substrings in order, so a url containing
            // both the booklist and category paths gets target 1.
            if (page.equals("com.torbedor.ireadercartoon.ui.fragment.BookLibraryFragment")) {
                return TARGET_PAGE_BOOK_LIBRARY;
            }

            if (url.contains("/zybk/channel/booklist")) {
                return TARGET_PAGE_BOOK_LIBRARY;
            }

            // Example: a url with /zybk/category/index?id=3 has no booklist path, so it gets
            // target 2.
            if (url.contains("/zybk/category/index")) {
                return TARGET_PAGE_BOOK_CATEGORY;
            }

            if (url.contains("/zybk/rank/index")) {
                return TARGET_PAGE_BOOK_RANK;
            }
        }
        return 0;
    }

    @Override
    public String getVersion() {
        // Constant "0", used as the version for a plugin url without a port.
        return String.valueOf(0);
    }

    @Override
    public Bundle getBundle(String url, Uri uri, Bundle localBundle, int target) {
        // Falls back to a new empty bundle, so the result is never null.
        Bundle bundle = super.getBundle(url, uri, localBundle, target);
        if (bundle != null) {
            return bundle;
        }
        bundle = new Bundle();
        return bundle;
    }

    @Override
    protected String getEntryName(String url, Uri uri, int target) {
        switch (target) {
            // Category and rank open the same fragment name; only the target number tells them
            // apart.
            case TARGET_PAGE_BOOK_CATEGORY:
            case TARGET_PAGE_BOOK_RANK:
                return "BookRankFragment";
            case TARGET_PAGE_BOOK_LIBRARY:
                return "BookLibraryFragment";
        }
        return null;
    }

    @Override
    protected String getExtra(String url, Uri uri, int target) {
        return null;
    }

}
