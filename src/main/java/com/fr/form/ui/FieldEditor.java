package com.fr.form.ui;

import com.fr.script.Calculator;
import com.fr.web.core.SessionIDInfor;

import javax.servlet.http.HttpServletRequest;

/**
 * 可以编辑值的控件
 */
public abstract class FieldEditor extends Widget {
    public abstract Object createJSONData(SessionIDInfor sessionIDInfor, Calculator c, HttpServletRequest req) throws Exception;
}
