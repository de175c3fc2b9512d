package com.fr.form.ui;

import com.fr.script.Calculator;
import com.fr.web.core.SessionIDInfor;

import javax.servlet.http.HttpServletRequest;

/**
 * 带数据字典的控件: 实际值与显示值互查
 */
public interface DictionaryContainer {
    Object getViewValue(Object value, Calculator c, SessionIDInfor sessionIDInfor, HttpServletRequest req);

    Object getModuleValue(Object text, Calculator c, SessionIDInfor sessionIDInfor, HttpServletRequest req);
}
