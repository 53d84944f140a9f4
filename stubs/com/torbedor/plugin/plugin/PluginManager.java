// Stand-in for the plugin framework's manager, which the host app ships: it loads the description
// (JSON text) of an installed plugin from plugins/<name> in the app's files dir.
package com.torbedor.plugin.plugin;

import com.torbedor.ireadercartoon.plugin.PluginRely;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class PluginManager {

    private static final Map<String, Object> LOADED_DIFF_PLUGINS = new HashMap<String, Object>();

    public static void loadDiffPlugin(String name) {
        File file = new File(new File(PluginRely.getAppContext().getFilesDir(), "plugins"), name);
        if (!file.isFile()) {
            return;
        }
        try {
            LOADED_DIFF_PLUGINS.put(name, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Map<String, Object> getLoadedDiffPlugin() {
        return LOADED_DIFF_PLUGINS;
    }
}
