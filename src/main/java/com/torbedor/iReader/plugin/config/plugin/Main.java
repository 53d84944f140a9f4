/*
 * Routes several main-app pages by url: booklist detail, the user's booklist, the cloud reserve
 * tab, the discover page and category selection, each gated by an app version threshold. match
 * returns a target number, getBundle fills arguments for that target, and getEntryName gives the
 * class name to open. The discover page is claimed only while the REDUCE_PLUGINS_H5 preference is
 * on.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.config.PluginConfig;
import com.torbedor.iReader.plugin.config.util.SPHelper;

/**
 * @描述 Main预制
 */
public class Main extends Plugin {

    // 发现页
    private static final int TARGET_DISCOVER = 1;
    private static final String BOOKLIST_DETAIL_KEY = "bookListId";
    // 书单列表
    private static final int TARGET_BOOKLIST = 2;
    // 书单详情
    private static final int BOOKLIST_DETAIL = 3;
    private static final int CLOUD_RESERVE = 4;
    private static final int SELECT_CATEGORY = 5;

    @Override
    public String getName() {
        return "main";
    }

    @Override
    public int match(String url, Uri uri, Bundle localBundle) {
        // Example: a query of ca=Personality.Prefer gives ca Personality.Prefer; with a null uri,
        // ca is empty.
        String ca = uri != null ? uri.getQueryParameter("ca") : "";
        // Checks run in order and test the raw url text, so ca=Booklist.Detail anywhere in the url
        // wins, and it needs only version 720.
        if (PluginConfig.getVersionCode() >= 720
                && url.contains("ca=Booklist.Detail")) {
            return BOOKLIST_DETAIL;
        }

        if (PluginConfig.getVersionCode() >= 730
                && url.contains("ca=User_Booklist.list")) {
            return TARGET_BOOKLIST;
        }

        if (PluginConfig.getVersionCode() >= 730
                && url.contains("ca=User_Space.ReserveRemind")) {
            return CLOUD_RESERVE;
        }
        // With the flag on, PluginConfig skips http and https urls, so this check sees page-scheme
        // urls, such as one whose path names DiscoverFragment.
        if (PluginConfig.getVersionCode() >= 730
                && SPHelper.getInstance().getBoolean(PluginConfig.REDUCE_PLUGINS_H5, false)) {

            String path = uri.getPath();
            String page = path.length() > 0 ? path.substring(1, path.length()) : path;
            if (page.equals("com.torbedor.iReader.ui.fragment.DiscoverFragment")) {
                return TARGET_DISCOVER;
            }
        }
        // Needs both the app.php path in the url and an exact ca parameter; the url text alone is
        // not enough.
        if (PluginConfig.getVersionCode() >= 780
                && url.contains("/zybook3/app/app.php")
                && "Personality.Prefer".equals(ca)) {
            return SELECT_CATEGORY;
        }

        return 0;
    }

    @Override
    public Bundle getBundle(String url, Uri uri, Bundle localBundle, int target) {
        // Values are written into the caller's bundle when one is given, otherwise into a new one,
        // so the result is never null.
        if (localBundle == null) localBundle = new Bundle();
        switch (target) {
            case TARGET_DISCOVER:
                localBundle.putString("url", "https://books.example/zybk/subscribe/index?key=FDA");
                localBundle.putBoolean("isShowTitle", false);
                localBundle.putBoolean("isload", false);
                localBundle.putBoolean("loadDataOnVisible", true);
                localBundle.putBoolean("needHandleNviAgainMsg", true);
                break;
            case BOOKLIST_DETAIL:
                // Copies the id query parameter to bookListId only when it is present and
                // non-empty.
                if (!TextUtils.isEmpty(url)) {
                    String bookListId = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(bookListId)) {
                        localBundle.putString(BOOKLIST_DETAIL_KEY, bookListId);
                    }
                }
                break;
            // The booklist and category targets add nothing and return the bundle as given.
            case TARGET_BOOKLIST:
                break;

            case CLOUD_RESERVE:
                localBundle.putInt("viewpager_position_tag", 2);
                break;

            default:
                break;
        }
        return localBundle;
    }

    @Override
    protected String getEntryName(String url, Uri uri, int target) {
        // Maps each target to a fully qualified class name; 0 or an unknown target gives null.
        switch (target) {
            case TARGET_DISCOVER:
                return "com.torbedor.iReader.ui.fragment.WebFragment";
            case TARGET_BOOKLIST:
                return "com.torbedor.iReader.online.ui.booklist.ActivityMyBookList";
            case BOOKLIST_DETAIL:
                return "com.torbedor.iReader.online.ui.booklist.detail.BookListDetailFragment";
            case CLOUD_RESERVE:
                return "com.torbedor.iReader.cloud3.ui.CloudFragment";
            case SELECT_CATEGORY:
                return "com.vellelor.iReader.ui.activity.SelectBook.SelectCategoryFragment";
        }
        return null;
    }

    @Override
    protected String getExtra(String url, Uri uri, int target) {
        return null;
    }

}
