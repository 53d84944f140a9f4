/*
 * Claims reader urls, those containing the book-read path, as target 1 from app version 730, and
 * maps them to the ActivityCartoon entry name. Matching does not consult the uri or the bundle.
 * Like its siblings, it lazily caches the loaded diff plugin's version in a static field.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;

import com.torbedor.iReader.plugin.config.PluginConfig;
import com.torbedor.plugin.plugin.PluginManager;

import org.json.JSONObject;

/**
 * @描述 连载阅读器插件
 */
public class CartoonReaderPlugin extends Plugin {

    public static final String PLUGINWEBDIFF_READER_CARTOON = "pluginwebdiff_ctreader";    // 连载阅读器插件

    private static final int TARGET_PAGE_READER_CARTOON = 1;    // 阅读器漫画


    private static Double mPluginVersion = 0.0;

    @Override
    public String getName() {
        return PLUGINWEBDIFF_READER_CARTOON;
    }

    @Override
    public int match(String url, Uri uri, Bundle localBundle) {
        // 取得新版本
        if (mPluginVersion == 0.0) {
            // Attempted only while the cached version is 0.0; a missing or unparsable entry leaves
            // 0.0, so loading repeats on the next match.
            PluginManager.loadDiffPlugin(PLUGINWEBDIFF_READER_CARTOON);
            Object obj = PluginManager.getLoadedDiffPlugin().get(PLUGINWEBDIFF_READER_CARTOON);
            if (obj != null) {

                if (obj instanceof Double) {
                    mPluginVersion = (Double) obj;
                } else {
                    try {
                        String str = obj.toString();
                        JSONObject json = new JSONObject(str);
                        String version = json.optString("version");
                        if (version != null) {
                            mPluginVersion = Double.valueOf(version);
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        }

        // 版本号730及以上时按地址匹配
        if (PluginConfig.getVersionCode() >= 730) {
            // Plain substring test on the whole url, so the path may sit anywhere, even inside a
            // query string.
            if (url.contains("/zybk/book/read")) {
                return TARGET_PAGE_READER_CARTOON;
            }
        }
        return 0;
    }

    @Override
    public String getVersion() {
        // Constant "0", the fallback version for a plugin url without a port.
        return String.valueOf(0);
    }

    @Override
    public Bundle getBundle(String url, Uri uri, Bundle localBundle, int target) {
        // Never returns null; a new empty bundle replaces a null from the base class.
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
            case TARGET_PAGE_READER_CARTOON:
                return "ActivityCartoon";
        }
        return null;
    }

    @Override
    protected String getExtra(String url, Uri uri, int target) {
        return null;
    }

}
