/*
 * Base for widget commands that don't check the session themselves. It looks up the session and
 * asks it to resolve the target widget. A named reference is swapped for the configured widget.
 * Only field editors reach the subclass's getResponseText, and the string it returns is written as
 * the whole response body.
 */
package com.fr.web.core.service;

import com.fr.form.ui.FieldEditor;
import com.fr.form.ui.NameWidget;
import com.fr.form.ui.Widget;
import com.fr.form.ui.WidgetManager;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.SessionDealWith;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WidgetSessionIDInfor;
import com.fr.web.utils.WebUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class WidgetAbstractAction extends ActionNoSessionCMD {

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res,
                          String sessionID) throws Exception {
        SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);
        // Sessions that are not widget sessions get no response at all, and so do requests whose
        // widget can't be resolved or isn't a FieldEditor.
        if (sessionIDInfor instanceof WidgetSessionIDInfor) {
            Widget widget = ((WidgetSessionIDInfor) sessionIDInfor).inspectWidget(req, res);
            if (widget == null) {
                return;
            }
            // A NameWidget is replaced by the widget built from the WidgetManager config stored
            // under its name, so the FieldEditor check below applies to that widget.
            if (widget instanceof NameWidget) {
                NameWidget nameWidget = (NameWidget) widget;
                widget = WidgetManager.getProviderInstance()
                        .getWidgetConfig(nameWidget.getName()).toWidget();
            }
            if (!(widget instanceof FieldEditor)) {
                return;
            }
            String result = getResponseText(req, res, sessionIDInfor, widget);
            writeResponseText(res, result);
        }
    }

    /**
     * 获得响应输出流文本
     * @throws Exception
     */
    protected abstract String getResponseText(HttpServletRequest req, HttpServletResponse res, SessionIDInfor sessionIDInfor, Widget widget) throws Exception;

    private void writeResponseText(HttpServletResponse res, String text) throws IOException {
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.print(text);
        pw.flush();
        pw.close();
    }
}
