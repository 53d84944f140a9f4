// Stand-in for the plugin framework's page holder, which the host app ships: only the fields that
// PluginConfig sets.
package com.torbedor.plugin.plugin.dync;

import android.os.Bundle;

public class PluginHolder {

    public String mPluginId;
    public double mPluginVersion;
    public String mPageName;
    public Bundle bundle;
}
