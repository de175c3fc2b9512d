/*
 * Answers the "getdata" command by asking the field editor for its JSON data, built with a
 * calculator bound to this request's session, and returning it encoded as text. The base class has
 * already checked that the widget is a FieldEditor, so the cast holds.
 */
package com.fr.web.core.service;

import com.fr.base.BaseUtils;
import com.fr.form.ui.FieldEditor;
import com.fr.form.ui.Widget;
import com.fr.script.Calculator;
import com.fr.web.core.SessionIDInfor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WidgetGetJsonDataAction extends WidgetAbstractAction {

    @Override
    public String getCMD() {
        return "getdata";
    }

    @Override
    protected String getResponseText(HttpServletRequest req, HttpServletResponse res, SessionIDInfor sessionIDInfor, Widget widget) throws Exception {
        Calculator calculator = sessionIDInfor.createSessionCalculator(req, res);
        return BaseUtils.jsonEncode(((FieldEditor)widget).createJSONData(sessionIDInfor, calculator, req));
    }

}
