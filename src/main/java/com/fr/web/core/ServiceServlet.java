package com.fr.web.core;

import com.fr.general.ComparatorUtils;
import com.fr.general.Env;
import com.fr.general.GeneralContext;
import com.fr.stable.fun.impl.NoOPService;
import com.fr.stable.fun.impl.NoSessionIDOPService;
import com.fr.web.cluster.ClusterManager;
import com.fr.web.core.service.AttachmentService;
import com.fr.web.core.service.ClusterShareService;
import com.fr.web.core.service.ClusterUtilsService;
import com.fr.web.core.service.EmbResourceService;
import com.fr.web.core.service.ErrorService;
import com.fr.web.core.service.FormulaEvaluateService;
import com.fr.web.core.service.LayoutService;
import com.fr.web.core.service.RegProcessorService;
import com.fr.web.core.service.ResourceService;
import com.fr.web.core.service.WidgetService;
import com.fr.web.utils.WebUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 按op把请求分给service; 没有op时打开一个页面, 返回它的sessionID
 */
public class ServiceServlet extends HttpServlet {
    private static final NoOPService[] SERVICES = {
        AttachmentService.getInstance(),
        new ClusterUtilsService(),
        ClusterShareService.getInstance(),
        EmbResourceService.getInstance(),
        ErrorService.getInstance(),
        FormulaEvaluateService.getInstance(),
        new LayoutService(),
        RegProcessorService.getInstance(),
        ResourceService.getInstance(),
        new WidgetService()
    };

    @Override
    public void init() {
        GeneralContext.setEnvProvider(new Env(getServletContext().getRealPath("/WEB-INF")));
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        doPost(req, res);
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        ClusterManager.getInstance().recordLocal(req.getLocalAddr(), req.getLocalPort());
        String op = WebUtils.getHTTPRequestParameter(req, "op");
        if (op == null) {
            PrintWriter pw = WebUtils.createPrintWriter(res);
            pw.print(SessionDealWith.registerSessionIDInfor(new WidgetSessionIDInfor(WebUtils.parameters4SessionIDInfor(req))));
            pw.flush();
            return;
        }
        NoOPService service = getService(op);
        if (service == null) {
            return;
        }
        try {
            service.process(req, res, WebUtils.getHTTPRequestParameter(req, "sessionID"));
        } catch (Exception e) {
            throw new ServletException(e);
        }
    }

    @Override
    protected long getLastModified(HttpServletRequest req) {
        NoOPService service = getService(WebUtils.getHTTPRequestParameter(req, "op"));
        if (service instanceof NoSessionIDOPService) {
            // http的日期只到秒, 舍去毫秒后If-Modified-Since才能相等
            long lastModified = ((NoSessionIDOPService) service).getLastModified(WebUtils.getHTTPRequestParameter(req, "resource"));
            return lastModified < 0 ? lastModified : lastModified / 1000 * 1000;
        }
        return -1;
    }

    private static NoOPService getService(String op) {
        for (NoOPService service : SERVICES) {
            if (ComparatorUtils.equals(service.actionOP(), op)) {
                return service;
            }
        }
        return null;
    }
}
