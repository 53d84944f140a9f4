/*
 * Routes page links to the mine page. match strips the path's first character and compares the
 * rest with the MineFragment class name, answering target 1 only when the host version code is 730
 * or above; getEntryName then maps that target to the page name placed in the holder.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;

import com.torbedor.iReader.plugin.config.PluginConfig;

/**
 * @描述 我的插件
 */
public class MinePlugin extends Plugin {

    public static final String PLUGINWEBDIFF_MINE_CARTOON = "pluginwebdiff_ctmine";    // 我的预制插件

    private static final int TARGET_PAGE_MINE = 1; // 我的页

    @Override
    public String getName() {
        return PLUGINWEBDIFF_MINE_CARTOON;
    }

    @Override
    public int match(String url, Uri uri, Bundle localBundle) {
        // 版本号730及以上时按页面匹配
        if (PluginConfig.getVersionCode() >= 730) {
            String path = uri.getPath();
            // Drops the leading slash, so "/a.MineFragment" is compared as "a.MineFragment"; an
            // empty path stays empty.
            String page = path.length() > 0 ? path.substring(1, path.length()) : path;

            if (page.equals("com.torbedor.ireadercartoon.ui.fragment.MineFragment")) {
                return TARGET_PAGE_MINE;
            }
        }
        return 0;
    }

    @Override
    public Bundle getBundle(String url, Uri uri, Bundle localBundle, int target) {
        Bundle bundle = super.getBundle(url, uri, localBundle, target);
        // A null caller bundle becomes an empty one, so the holder never carries null.
        return bundle != null ? bundle : new Bundle();
    }

    @Override
    protected String getEntryName(String url, Uri uri, int target) {
        switch (target) {
            case TARGET_PAGE_MINE:
                return "MineFragment";
        }
        return null;
    }

    @Override
    protected String getExtra(String url, Uri uri, int target) {
        return null;
    }

}
