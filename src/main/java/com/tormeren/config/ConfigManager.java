/*
 * Reads and writes config files as JSON and caches the parsed ones by name. writeConfig and
 * readConfig work on any File and never touch the cache. getConfig serves a bundle from the cache
 * and falls back to reloadConfig, which rereads configDir/name.cfg. After writing a config, call
 * reloadConfig or clearCache so that getConfig does not keep returning the old bundle.
 */
package com.tormeren.config;

import com.tormeren.util.AppPaths;
import com.tormeren.util.Logger;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Config files, each one JSON object {"version": int, "data": text}; a game's config is
 * configDir/name.cfg, cached once read.
 */
public class ConfigManager {
    /**
     * Every access goes through the synchronized methods below.
     */
    private static final Map<String, ConfigBundle> cache = new HashMap<String, ConfigBundle>();

    public static boolean writeConfig(File file, String data, int version) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            JSONObject json = new JSONObject();
            json.put("version", version);
            json.put("data", data);
            // Written as UTF-8 to match the charset readConfig decodes with.
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            Logger.log("writeConfig " + file + ": " + e);
            return false;
        }
    }

    /** Null when the file is missing or not a config; the bundle is named after the file. */
    public static ConfigBundle readConfig(File file) {
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            ConfigBundle bundle = new ConfigBundle();
            // Strips only the last extension: "race.cfg" gives "race" and "a.b.cfg" gives "a.b".
            bundle.name = file.getName().replaceAll("\\.[^.]*$", "");
            // A missing or mistyped key throws, and the catch turns that into null.
            bundle.version = json.getInt("version");
            bundle.data = json.getString("data");
            return bundle;
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized ConfigBundle getConfig(String name) {
        ConfigBundle bundle = cache.get(name);
        // A missing file is never cached, so every call for it reads the disk again.
        return bundle != null ? bundle : reloadConfig(name);
    }

    public static synchronized ConfigBundle reloadConfig(String name) {
        ConfigBundle bundle = readConfig(new File(AppPaths.configDir, name + ".cfg"));
        if (bundle != null) {
            cache.put(name, bundle);
        } else {
            // The entry is removed so that a deleted or broken file stops being served from the
            // cache.
            cache.remove(name);
        }
        return bundle;
    }

    public static synchronized void clearCache(String name) {
        cache.remove(name);
    }
}
