/*
 * Claims book-detail urls, giving target 1 for the detail fragment page or for any url containing
 * the detail path, and maps that target to the BookDetailFragment entry name. Before matching, it
 * lazily reads the loaded diff plugin's version into a static field shared by every instance.
 * Below app version 730 nothing is claimed.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;

import com.torbedor.iReader.plugin.config.PluginConfig;
import com.torbedor.plugin.plugin.PluginManager;

import org.json.JSONObject;

/**
 * @描述 书籍详情页插件
 */
public class BookDetailPlugin extends Plugin {

    public static final String PLUGINWEBDIFF_BOOKDETAIL_CARTOON = "pluginwebdiff_ctbookdetail";    // 连载预制插件

    private static final int TARGET_PAGE_BOOK_DETAIL = 1;    // 书籍详情页


    private static Double mPluginVersion = 0.0;

    @Override
    public String getName() {
        return PLUGINWEBDIFF_BOOKDETAIL_CARTOON;
    }

    @Override
    public int match(String url, Uri uri, Bundle localBundle) {
        // 取得新版本
        if (mPluginVersion == 0.0) {
            PluginManager.loadDiffPlugin(PLUGINWEBDIFF_BOOKDETAIL_CARTOON);
            Object obj = PluginManager.getLoadedDiffPlugin().get(PLUGINWEBDIFF_BOOKDETAIL_CARTOON);
            if (obj != null) {

                if (obj instanceof Double) {
                    mPluginVersion = (Double) obj;
                } else {
                    try {
                        String str = obj.toString();
                        JSONObject json = new JSONObject(str);
                        // optString returns an empty string, not null, for a missing key, so
                        // Double.valueOf throws and the catch keeps 0.0.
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
            // Example: a path of /com.torbedor.ireadercartoon.ui.fragment.BookDetailFragment loses
            // its slash and gives target 1.
            String page = path.length() > 0 ? path.substring(1, path.length()) : path;

            if (page.equals("com.torbedor.ireadercartoon.ui.fragment.BookDetailFragment")) {
                return TARGET_PAGE_BOOK_DETAIL;
            }

            if (url.contains("/zybk/detail/index")) {
                return TARGET_PAGE_BOOK_DETAIL;
            }
        }
        return 0;
    }

    @Override
    public String getVersion() {
        // Always "0", so a plugin-scheme url naming this plugin without a port resolves to version
        // 0.
        return String.valueOf(0);
    }

    @Override
    public Bundle getBundle(String url, Uri uri, Bundle localBundle, int target) {
        // Never returns null: a new empty bundle is used when the base class gives none.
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
            case TARGET_PAGE_BOOK_DETAIL:
                return "BookDetailFragment";
        }
        return null;
    }

    @Override
    protected String getExtra(String url, Uri uri, int target) {
        return null;
    }

}
