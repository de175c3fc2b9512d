/*
 * Answers "viewvalue" by translating between a dictionary widget's stored value and its displayed
 * text. "__value__" is mapped to a view value; if it is blank, "__text__" is mapped back to a
 * module value. The reply is a JSON object with a "value" entry, or "{}" for non-dictionary
 * widgets or when the lookup throws.
 */
package com.fr.web.core.service;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.form.ui.DictionaryContainer;
import com.fr.form.ui.Widget;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.StringUtils;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WidgetGetViewValueAction extends WidgetAbstractAction{

    @Override
    public String getCMD() {
        return "viewvalue";
    }

    @Override
    protected String getResponseText(HttpServletRequest req, HttpServletResponse res, SessionIDInfor sessionIDInfor, Widget widget) throws JSONException {
        if (!(widget instanceof DictionaryContainer)) {
            return "{}";
        }

        String value = WebUtils.getHTTPRequestParameter(req, "__value__");
        String text = WebUtils.getHTTPRequestParameter(req, "__text__");

        DictionaryContainer dictionaryContainer = (DictionaryContainer) widget;
        Calculator calculator = sessionIDInfor.createSessionCalculator(req, res);

        JSONObject result = new JSONObject();
        Object object = null;
        try {
            // A non-blank value takes priority over text, and when both are blank no lookup runs.
            if (StringUtils.isNotBlank(value)) {
                object = dictionaryContainer.getViewValue(value, calculator, sessionIDInfor, req);
            } else if (StringUtils.isNotBlank(text)) {
                object = dictionaryContainer.getModuleValue(text, calculator, sessionIDInfor, req);
            }

            // With no lookup result, an empty value or text is echoed back, so value="" yields
            // {"value":""}, while whitespace-only input such as "  " matches neither branch and
            // leaves the object empty.
            if (object != null) {
                result.put("value", object);
            } else if (ComparatorUtils.equals("", value)) {
                result.put("value", value);
            } else if (ComparatorUtils.equals("", text)) {
                result.put("value", text);
            }
        } catch (Exception ex) {
            FRContext.getLogger().error(ex.getMessage(), ex);
            return "{}";
        }
        return BaseUtils.jsonEncode( result);
    }
}
