/*
 * Answers the re_cluster_test command with the plain text OK, so another node can check that this
 * node is reachable.
 */
package com.fr.web.core.service;

import com.fr.web.core.ActionNoSessionCMD;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 测试集群是否有效的action, 只是返回个OK
 */
public class ClusterReTestAction extends ActionNoSessionCMD {    
    /**
     * Public so ClusterTestIsStartAction can send this exact command to its peers.
     */
    public static final String actionCmd = "re_cluster_test";
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        res.getWriter().print("OK");
    }
    
    public String getCMD() {
        return actionCmd;
    }
}
