/*
 * Service for op fr_cluster that needs no session ID. It dispatches to the three cluster test
 * actions: the full report, the start check and the plain OK reply that peers use for pings.
 */
package com.fr.web.core.service;

import com.fr.stable.fun.impl.NoSessionIDService;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 主要提供测试集群是否有效功能
 * 1。是否启动
 * 2。各节点是否有效
 */
public class ClusterUtilsService extends NoSessionIDService {
    /**
     * testOtherClusterService sends its cmd under op fr_cluster, so each command probed on a peer
     * must be in this list.
     */
    private static ActionNoSessionCMD[] actions = {
        new ClusterTestAllAction(),
        new ClusterTestIsStartAction(),
        new ClusterReTestAction()
    };

    /**
     * 处理集群相关的请求
     *
     * @param req
     * @param res
     * @param sessionID
     * @throws Exception
     */
    public void process(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
    }

    public String actionOP() {
        return "fr_cluster";
    }

}
