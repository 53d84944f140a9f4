/*
 * Routes page links to the search page in the same way: match compares the link path, minus its
 * first character, with the SearchFragment class name and returns target 1 only for host version
 * code 730 or above; getEntryName maps target 1 to the page name and any other target to null.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;

import com.torbedor.iReader.plugin.config.PluginConfig;

/**
 * @描述 搜索插件
 */
public class SearchPlugin extends Plugin {

    public static final String PLUGINWEBDIFF_SEARCH_CARTOON = "pluginwebdiff_ctsearch";    // 搜索预制插件

    private static final int TARGET_PAGE_SEARCH = 1; // 搜索页

    @Override
    public String getName() {
        return PLUGINWEBDIFF_SEARCH_CARTOON;
    }

    @Override
    public int match(String url, Uri uri, Bundle localBundle) {
        // 版本号730及以上时按页面匹配
        if (PluginConfig.getVersionCode() >= 730) {
            String path = uri.getPath();
            // A path of "/a.SearchFragment" yields "a.SearchFragment"; an empty path is compared
            // as empty.
            String page = path.length() > 0 ? path.substring(1, path.length()) : path;

            if (page.equals("com.torbedor.ireadercartoon.ui.fragment.SearchFragment")) {
                return TARGET_PAGE_SEARCH;
            }
        }
        return 0;
    }

    @Override
    public Bundle getBundle(String url, Uri uri, Bundle localBundle, int target) {
        Bundle bundle = super.getBundle(url, uri, localBundle, target);
        // Replaces a null caller bundle with an empty one.
        return bundle != null ? bundle : new Bundle();
    }

    @Override
    protected String getEntryName(String url, Uri uri, int target) {
        switch (target) {
            case TARGET_PAGE_SEARCH:
                return "SearchFragment";
        }
        return null;
    }

    @Override
    protected String getExtra(String url, Uri uri, int target) {
        return null;
    }

}
