/*
 * Checks under Robolectric how PluginConfig routes links: the bundle query builds a PluginHolder,
 * the one-argument query returns a name, version, page and extra array, and the reduce-H5
 * preference drops some web routes and adds others. It also pins the version code, the ordered
 * force-update list and getMethod's reflective lookup, with PluginRely given the app context
 * before every test.
 */
package com.torbedor.iReader.plugin.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.torbedor.ireadercartoon.plugin.PluginRely;
import com.torbedor.plugin.plugin.dync.PluginHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PluginConfigTest {

    /**
     * Version reported by plugins that keep the base getVersion, such as MinePlugin and
     * SearchPlugin; the holder parses it to a double.
     */
    private static final double NEWEST = PluginConfig.VERSION_NEWEST;

    @Before
    public void setUp() {
        PluginRely.setAppContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Queries with a fresh empty bundle and compares id, version with zero tolerance and page,
     * using the link as the failure message.
     */
    private static void assertHolder(String url, String id, double version, String page) {
        PluginHolder holder = PluginConfig.queryPluginFromUrl(url, new Bundle());
        assertEquals(url, id, holder.mPluginId);
        assertEquals(url, version, holder.mPluginVersion, 0);
        assertEquals(url, page, holder.mPageName);
    }

    /**
     * commit writes synchronously, so the very next query sees the flag.
     */
    private static void setReducePluginsH5() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PluginConfig.REDUCE_PLUGINS_H5, true).commit();
    }

    @Test
    public void linkToHolder() {
        // Category and rank links both lead to BookRankFragment; these plugins expect version 0,
        // unlike Mine and Search below.
        assertHolder("https://m.example.com/zybk/channel/booklist", "pluginwebdiff_ctbookstore", 0, "BookLibraryFragment");
        assertHolder("https://m.example.com/zybk/category/index", "pluginwebdiff_ctbookstore", 0, "BookRankFragment");
        assertHolder("https://m.example.com/zybk/rank/index", "pluginwebdiff_ctbookstore", 0, "BookRankFragment");
        assertHolder("page://main/com.torbedor.ireadercartoon.ui.fragment.BookLibraryFragment", "pluginwebdiff_ctbookstore", 0, "BookLibraryFragment");
        assertHolder("page://main/com.torbedor.ireadercartoon.ui.fragment.BookShelfFragment", "pluginwebdiff_ctbookshelf", 0, "BookShelfFragment");
        assertHolder("http://m.example.com/zybk/detail/index?bid=1", "pluginwebdiff_ctbookdetail", 0, "BookDetailFragment");
        // These match only because the version code here is 780, above the 730 gate in match.
        assertHolder("page://main/com.torbedor.ireadercartoon.ui.fragment.MineFragment", "pluginwebdiff_ctmine", NEWEST, "MineFragment");
        assertHolder("page://main/com.torbedor.ireadercartoon.ui.fragment.SearchFragment", "pluginwebdiff_ctsearch", NEWEST, "SearchFragment");
        assertHolder("https://m.example.com/zybk/book/read?bid=1", "pluginwebdiff_ctreader", 0, "ActivityCartoon");
        // These app.php links route by their query to main-plugin pages named in full, at NEWEST.
        assertHolder("https://m.example.com/app.php?ca=User_Booklist.list", "main", NEWEST,
                "com.torbedor.iReader.online.ui.booklist.ActivityMyBookList");
        assertHolder("https://m.example.com/zybook3/app/app.php?ca=Personality.Prefer", "main", NEWEST,
                "com.vellelor.iReader.ui.activity.SelectBook.SelectCategoryFragment");

        // Even with a null bundle the holder gets one, holding view pager position 2.
        PluginHolder reserve = PluginConfig.queryPluginFromUrl("https://m.example.com/app.php?ca=User_Space.ReserveRemind", null);
        assertEquals("com.torbedor.iReader.cloud3.ui.CloudFragment", reserve.mPageName);
        assertEquals(2, reserve.bundle.getInt("viewpager_position_tag"));

        // The id parameter is copied in as the string bookListId; without it the key is absent.
        PluginHolder detail = PluginConfig.queryPluginFromUrl("https://m.example.com/app.php?ca=Booklist.Detail&id=42", new Bundle());
        assertEquals("com.torbedor.iReader.online.ui.booklist.detail.BookListDetailFragment", detail.mPageName);
        assertEquals("42", detail.bundle.getString("bookListId"));
        PluginHolder noId = PluginConfig.queryPluginFromUrl("https://m.example.com/app.php?ca=Booklist.Detail", new Bundle());
        assertFalse(noId.bundle.containsKey("bookListId"));

        // a plugin link: the host names the plugin, a port overrides the registered version
        assertHolder("plugin://pluginwebdiff_ctreader:5/ActivityCartoon", "pluginwebdiff_ctreader", 5, "ActivityCartoon");
        // Without a port the registered version applies: 0 for the reader, NEWEST for the ad
        // plugin.
        assertHolder("plugin://pluginwebdiff_ctreader/ActivityCartoon", "pluginwebdiff_ctreader", 0, "ActivityCartoon");
        assertHolder("plugin://pluginwebdiff_ctad/Home", "pluginwebdiff_ctad", NEWEST, "Home");
        // An unknown host still yields a holder with that id and version 0.
        assertHolder("plugin://unknown/Home", "unknown", 0, "Home");

        assertNull(PluginConfig.queryPluginFromUrl("", new Bundle()));
        assertNull(PluginConfig.queryPluginFromUrl("https://m.example.com/other", new Bundle()));
    }

    @Test
    public void linkToDescriptor() {
        // The scheme is matched regardless of case; the extra slot is null for the plugins shown.
        assertArrayEquals(new String[]{"pluginwebdiff_ctbookstore", "0", "BookRankFragment", null},
                PluginConfig.queryPluginFromUrl("HTTPS://m.example.com/zybk/rank/index"));
        assertArrayEquals(new String[]{"pluginwebdiff_ctreader", "5", "ActivityCartoon", null},
                PluginConfig.queryPluginFromUrl("plugin://pluginwebdiff_ctreader:5/ActivityCartoon"));
        assertArrayEquals(new String[]{"main", String.valueOf(PluginConfig.VERSION_NEWEST), "Home", null},
                PluginConfig.queryPluginFromUrl("plugin://main/Home"));
        // This page link gives no descriptor, though the holder query resolves it; ftp links and
        // null also give null.
        assertNull(PluginConfig.queryPluginFromUrl("page://main/com.torbedor.ireadercartoon.ui.fragment.MineFragment"));
        assertNull(PluginConfig.queryPluginFromUrl("https://m.example.com/other"));
        assertNull(PluginConfig.queryPluginFromUrl("ftp://m.example.com/zybk/rank/index"));
        assertNull(PluginConfig.queryPluginFromUrl(null));
    }

    @Test
    public void reducePluginsH5() {
        String discover = "page://main/com.torbedor.iReader.ui.fragment.DiscoverFragment";
        // Without the flag the discover page link has no route.
        assertNull(PluginConfig.queryPluginFromUrl(discover, new Bundle()));

        setReducePluginsH5();
        // With the flag, bookstore web links vanish from both query forms and the internal web
        // fragment link gets no holder, while page and plugin links still resolve.
        assertNull(PluginConfig.queryPluginFromUrl("https://m.example.com/zybk/rank/index", new Bundle()));
        assertNull(PluginConfig.queryPluginFromUrl("https://m.example.com/zybk/rank/index"));
        assertNull(PluginConfig.queryPluginFromUrl(PluginConfig.INTERNAL_WEBFRAGMENT, new Bundle()));
        assertHolder("page://main/com.torbedor.ireadercartoon.ui.fragment.BookShelfFragment", "pluginwebdiff_ctbookshelf", 0, "BookShelfFragment");
        assertHolder("plugin://pluginwebdiff_ctreader:5/ActivityCartoon", "pluginwebdiff_ctreader", 5, "ActivityCartoon");

        Bundle bundle = new Bundle();
        // Now the discover link opens main's WebFragment, and the caller's own bundle is filled
        // with a web address under url and isShowTitle false.
        PluginHolder holder = PluginConfig.queryPluginFromUrl(discover, bundle);
        assertEquals("main", holder.mPluginId);
        assertEquals("com.torbedor.iReader.ui.fragment.WebFragment", holder.mPageName);
        assertSame(bundle, holder.bundle);
        assertEquals("https://books.example/zybk/subscribe/index?key=FDA", bundle.getString("url"));
        assertFalse(bundle.getBoolean("isShowTitle"));
    }

    @Test
    public void versionCodeFromManifest() {
        // 780 clears the 730 gate used by MinePlugin and SearchPlugin.
        assertEquals(780, PluginConfig.getVersionCode());
    }

    @Test
    public void forceUpdatePlugins() {
        assertEquals(Arrays.asList("pluginwebdiff_ctconfig", "pluginwebdiff_ctmine", "pluginwebdiff_ctsearch",
                "pluginwebdiff_ctad", "main"), PluginConfig.getForceUpdatePlugins());
    }

    /**
     * The private method lives only on the parent, so the lookup must walk up from Child and reach
     * non-public methods.
     */
    static class Base {
        private int secret(int x) {
            return x + 1;
        }
    }

    static class Child extends Base {
    }

    @Test
    public void getMethod() throws Exception {
        // The returned method can be invoked on a Child although private: secret(2) gives 2 + 1 =
        // 3.
        assertEquals(3, PluginConfig.getMethod(Child.class, "secret", int.class).invoke(new Child(), 2));
        // Omitting the int parameter type, or an unknown name, gives null rather than an
        // exception.
        assertNull(PluginConfig.getMethod(Child.class, "secret"));
        assertNull(PluginConfig.getMethod(Child.class, "missing"));
    }
}
