/*
 * Handles the "widget" op by dispatching to the data-fetch action or the view-value action, chosen
 * by the "cmd" parameter; a request with an empty cmd is treated as "getdata". The action list is
 * built once and shared by all requests.
 */
package com.fr.web.core.service;

import com.fr.stable.StringUtils;
import com.fr.stable.fun.impl.NoOPService;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.WebActionsDispatcher;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WidgetService extends NoOPService {
	private static ActionCMD[] actions = new ActionCMD[] {
        new WidgetGetJsonDataAction(),
        new WidgetGetViewValueAction()
    };

	public String actionOP() {
		return "widget";
	}

	@Override
	public void process(HttpServletRequest req, HttpServletResponse res,
			String sessionID) throws Exception {
        String cmd = WebUtils.getHTTPRequestParameter(req, "cmd");
        cmd = StringUtils.isEmpty(cmd) ? "getdata":cmd;
		WebActionsDispatcher.dealForActionCMD(req, res, sessionID, actions, cmd);
	}
}
