package com.fr.form.ui;

import com.fr.general.ComparatorUtils;
import com.fr.script.Calculator;
import com.fr.web.core.SessionIDInfor;

import org.json.JSONArray;
import org.json.JSONObject;

import javax.servlet.http.HttpServletRequest;

/**
 * 下拉框, 数据字典是{"value", "text"}的数组
 */
public class ComboBox extends FieldEditor implements DictionaryContainer {
    private final JSONArray dictionary;

    public ComboBox(JSONArray dictionary) {
        this.dictionary = dictionary;
    }

    public Object createJSONData(SessionIDInfor sessionIDInfor, Calculator c, HttpServletRequest req) {
        return dictionary;
    }

    public Object getViewValue(Object value, Calculator c, SessionIDInfor sessionIDInfor, HttpServletRequest req) {
        return lookup("value", value, "text");
    }

    public Object getModuleValue(Object text, Calculator c, SessionIDInfor sessionIDInfor, HttpServletRequest req) {
        return lookup("text", text, "value");
    }

    private Object lookup(String key, Object found, String answer) {
        for (int i = 0; i < dictionary.length(); i++) {
            JSONObject entry = dictionary.getJSONObject(i);
            if (ComparatorUtils.equals(String.valueOf(entry.opt(key)), String.valueOf(found))) {
                return entry.opt(answer);
            }
        }
        return null;
    }
}
