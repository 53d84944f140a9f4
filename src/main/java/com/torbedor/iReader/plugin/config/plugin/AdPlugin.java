/*
 * Registers the name pluginwebdiff_ctad in the plugin list, but match always returns 0, so only a
 * plugin-scheme url naming it by host reaches it.
 */
package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;

public class AdPlugin extends Plugin {

	@Override
	public String getName() {
		return "pluginwebdiff_ctad";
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
