package com.jalribex.freetime.db;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Key/value settings kept in a properties XML file (the chat screens' user names and avatars by user id).
 */
public class PropertiesConfig {
    private static final String TAG = "PropertiesConfig";
    private static final Map<String, PropertiesConfig> instances = new HashMap<>();

    private final File file;
    private final Properties properties = new Properties();

    private PropertiesConfig(String path) {
        file = new File(path);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.loadFromXML(in);
            } catch (IOException e) {
                Log.w(TAG, "cannot read " + path, e);
            }
        }
    }

    /** The settings of the file at path, loaded once. */
    public static synchronized PropertiesConfig getInstance(String path) {
        PropertiesConfig config = instances.get(path);
        if (config == null) {
            config = new PropertiesConfig(path);
            instances.put(path, config);
        }
        return config;
    }

    /** Sets the value and writes the file; the value is kept in memory when the file cannot be written. */
    public synchronized void setProperty(String key, String value) {
        properties.setProperty(key, value);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            properties.storeToXML(out, null, "UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file, e);
        }
    }
}
