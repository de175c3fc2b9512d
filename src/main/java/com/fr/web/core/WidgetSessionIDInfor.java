/*
 * A page kind that resolves the widget named by the request's widgetname parameter. inspectWidget
 * returns a new NameWidget for that name only when WidgetManager holds a configuration for it;
 * otherwise it returns null.
 */
package com.fr.web.core;

import com.fr.form.ui.NameWidget;
import com.fr.form.ui.Widget;
import com.fr.form.ui.WidgetManager;
import com.fr.web.utils.WebUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 可以取服务器控件数据的页面
 */
public class WidgetSessionIDInfor extends SessionIDInfor {
    public WidgetSessionIDInfor(Map parameters) {
        super(parameters);
    }

    public Widget inspectWidget(HttpServletRequest req, HttpServletResponse res) {
        String name = WebUtils.getHTTPRequestParameter(req, "widgetname");
        return WidgetManager.getProviderInstance().getWidgetConfig(name) == null ? null : new NameWidget(name);
    }
}
