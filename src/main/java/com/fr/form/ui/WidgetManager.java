package com.fr.form.ui;

import com.fr.general.GeneralContext;
import com.fr.json.JSONObject;

import org.json.JSONArray;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器控件, 读自环境的resources/widgets.json: 控件名对应它的数据字典
 */
public class WidgetManager {
    private static WidgetManager instance;

    private final Map<String, JSONArray> dictionaries = new HashMap<>();

    public static synchronized WidgetManager getProviderInstance() {
        if (instance == null) {
            instance = new WidgetManager();
        }
        return instance;
    }

    private WidgetManager() {
        try (InputStream in = GeneralContext.getEnvProvider().readBean("widgets.json", "resources")) {
            if (in != null) {
                JSONObject widgets = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (String name : widgets.keySet()) {
                    dictionaries.put(name, widgets.getJSONArray(name));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Can not read widgets.json", e);
        }
    }

    public WidgetConfig getWidgetConfig(String name) {
        JSONArray dictionary = dictionaries.get(name);
        return dictionary == null ? null : new WidgetConfig(dictionary);
    }

    public static class WidgetConfig {
        private final JSONArray dictionary;

        private WidgetConfig(JSONArray dictionary) {
            this.dictionary = dictionary;
        }

        public Widget toWidget() {
            return new ComboBox(dictionary);
        }
    }
}
