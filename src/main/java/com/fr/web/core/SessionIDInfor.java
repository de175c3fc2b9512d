/*
 * Base class for a page opened with a fixed parameter map; the page's ID comes from
 * SessionDealWith. asNameSpace looks up a registered page by ID and exposes its map as a formula
 * name space. createSessionCalculator builds a Calculator that sees both the stored parameters and
 * the current request's parameters.
 */
package com.fr.web.core;

import com.fr.base.ParameterMapNameSpace;
import com.fr.data.TableDataSource;
import com.fr.script.Calculator;
import com.fr.web.utils.WebUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 一个打开的页面, 带着打开它时的参数
 */
public abstract class SessionIDInfor {
    private final Map parameters;

    protected SessionIDInfor(Map parameters) {
        this.parameters = parameters;
    }

    public static ParameterMapNameSpace asNameSpace(String sessionID) {
        // An ID that was never registered makes the lookup return null, so this line throws
        // NullPointerException.
        return ParameterMapNameSpace.create(SessionDealWith.getSessionIDInfor(sessionID).parameters);
    }

    public Calculator createSessionCalculator(HttpServletRequest req, HttpServletResponse res) {
        Calculator calculator = Calculator.createCalculator();
        calculator.pushNameSpace(ParameterMapNameSpace.create(parameters));
        // The request's own parameters are pushed after the stored ones, with only the first value
        // of each name kept. For example, a page opened with a=5 lets the formula $a+1 give 6 even
        // when the request has no a.
        calculator.pushNameSpace(ParameterMapNameSpace.create(WebUtils.parameters4SessionIDInfor(req)));
        return calculator;
    }

    // 这些页面不带数据集
    public TableDataSource getTableDataSource() {
        return null;
    }
}
