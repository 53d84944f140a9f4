// Stand-in for the host app's bridge, through which the host hands this code its context.
package com.torbedor.ireadercartoon.plugin;

import android.content.Context;

public class PluginRely {

    private static Context sAppContext;

    public static void setAppContext(Context context) {
        sAppContext = context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
