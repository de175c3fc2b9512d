/*
 * Serves an HTML layout page named by the "cmd" request parameter. It renders the classpath
 * template of that name with layoutType in the view map and writes the result to the response. It
 * needs no session and answers the "__layout__" op.
 */
package com.fr.web.core.service;

import com.fr.base.TemplateUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.impl.NoSessionIDService;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LayoutService extends NoSessionIDService {

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        String layoutType = WebUtils.getHTTPRequestParameter(req, "cmd");
        // A blank name, or one containing "..", ends the request with an empty response; otherwise
        // cmd=grid renders /com/fr/web/core/js/layout/grid.html.
        if (StringUtils.isBlank(layoutType) || layoutType.contains("..")) {
            return;
        }
        Map view = new HashMap();
        view.put("layoutType", layoutType);
        PrintWriter pw = WebUtils.createPrintWriter(res);
        TemplateUtils.dealWithTemplate("/com/fr/web/core/js/layout/" + layoutType + ".html", pw, view);
        pw.flush();
        pw.close();
    }

    @Override
    public String actionOP() {
        return "__layout__";
    }

}
