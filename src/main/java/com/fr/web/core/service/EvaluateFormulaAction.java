/*
 * Serves evaluate_formula: it evaluates the expression parameter and writes {"result": value} as
 * JSON. When a session ID is present, the calculator also gets that session's table data source
 * and namespace. The request parameters are always added as a namespace.
 */
package com.fr.web.core.service;

import com.fr.base.ParameterMapNameSpace;
import com.fr.data.TableDataSource;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.StringUtils;
import com.fr.stable.UtilEvalError;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.SessionDealWith;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EvaluateFormulaAction extends ActionNoSessionCMD {
    public String getCMD() {
        return "evaluate_formula";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        String expression = WebUtils.getHTTPRequestParameter(req, "expression");
        Object value = null;
        try {
            Calculator calculator = Calculator.createCalculator();

            // Without a session ID, only the request parameters are visible to the formula.
            if (StringUtils.isNotEmpty(sessionID)) {
                SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);
                calculator.setAttribute(TableDataSource.class, sessionIDInfor.getTableDataSource());
                calculator.pushNameSpace(SessionIDInfor.asNameSpace(sessionID));
            }

            //请求参数作为公式计算的命名空间
            calculator.pushNameSpace(ParameterMapNameSpace.create(WebUtils.parameters4SessionIDInforContainMPCache(req)));
            value = calculator.evalValue(expression);
        } catch (UtilEvalError ignore) {

        }

        PrintWriter writer =  WebUtils.createPrintWriter(res);

        // A null value, whether from a failure or a missing expression, is passed to put as is.
        JSONObject jo = new JSONObject().put("result", value);
        jo.write(writer);
        
        writer.flush();
        writer.close();
    }
}
