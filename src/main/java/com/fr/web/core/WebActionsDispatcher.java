/*
 * Routes a request to the first action in the array whose getCMD equals the command. The command
 * is the request's cmd parameter unless a caller passes one in. An unmatched command runs nothing,
 * so the response stays empty.
 */
package com.fr.web.core;

import com.fr.general.ComparatorUtils;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 按cmd参数把请求分给对应的action
 */
public class WebActionsDispatcher {
    public static void dealForActionNoSessionIDCMD(HttpServletRequest req, HttpServletResponse res, ActionNoSessionCMD[] actions) throws Exception {
        // Reuses the session path with a null sessionID. The array is passed as ActionCMD[], so
        // ActionNoSessionCMD must be a subtype of ActionCMD.
        dealForActionCMD(req, res, null, actions);
    }

    public static void dealForActionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID, ActionCMD[] actions) throws Exception {
        dealForActionCMD(req, res, sessionID, actions, WebUtils.getHTTPRequestParameter(req, "cmd"));
    }

    public static void dealForActionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID, ActionCMD[] actions, String cmd) throws Exception {
        for (ActionCMD action : actions) {
            if (ComparatorUtils.equals(action.getCMD(), cmd)) {
                action.actionCMD(req, res, sessionID);
                // Returning after the first match means that when two actions share a command,
                // only the earliest in the array runs.
                return;
            }
        }
    }
}
