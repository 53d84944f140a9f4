/*
 * Registers the name pluginwebdiff_ctconfig in the plugin list without claiming any url, since
 * match always returns 0.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;

/**
 * 配置相关插件
 */
public class ConfigPlugin extends Plugin {

	public static final String PLUGIN_CONFIG = "pluginwebdiff_ctconfig";	// 配置预制插件

	@Override
	public String getName() {
		return PLUGIN_CONFIG;
	}

	/**
	 * Returns null for every url and target instead of building a plugin array.
	 */
	@Override
	public String[] getPlugin(String url, Uri uri, int target) {
		return null;
	}

	@Override
	public int match(String url, Uri uri, Bundle localBundle) {
		return 0;
	}

	@Override
	protected String getEntryName(String url, Uri uri, int target) {
		return null;
	}

	@Override
	protected String getExtra(String url, Uri uri, int target) {
		return null;
	}

}
