/*
 * Serves test_c_success, a short HTML report on whether clustering and sharing are on. It prints
 * this node and the main share node, then pings each other configured node with re_cluster_test. A
 * reachable peer prints OK in green; a peer that answers with another status prints that code
 * instead, and a connection failure prints its message in red. ClusterTestAllAction also calls
 * this command on every peer.
 */
package com.fr.web.core.service;

import com.fr.file.ClusterConfigManager;
import com.fr.file.ClusterService;
import com.fr.web.cluster.ClusterManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 测试集群是否有效的action
 */
public class ClusterTestIsStartAction extends AbstractClusterAction {
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        PrintWriter pw = res.getWriter();
        pw.print("<html>");
        if (ClusterConfigManager.getInstance().isUseCluster()) {
            pw.print("Cluster is start!<br/>");
            pw.print("Cluster Share is ");
            if(!ClusterConfigManager.getInstance().isUseShare()){
                pw.print("not ");
            }
            pw.print("start!<br/>");
            
            //1:print self info
            printSelfServiceInfo(pw);
            printMainShareServiceInfo(pw);
            
            //2:print other service info
            pw.print("Other Server List:<br/>");
            ClusterService self = ClusterManager.getInstance().getSelfService();
            List services = ClusterConfigManager.getInstance().getOtherServices(self);
            for (int i = 0; i < services.size(); i++) {
                ClusterService cs = (ClusterService) services.get(i);
                pw.print("NO" + (i + 1) + ": ");
                pw.print("ServiceName:" + cs.getServiceName() + " = " + cs.getIp() + ":" + cs.getPort() + "/" + cs.getWebAppName() + " - ");
                try {
                    // Green text is printed for any HTTP answer, so a peer answering 500 shows
                    // "500" in green, not the expected OK.
                    pw.print("<font color='green'>" + testOtherClusterService(cs, ClusterReTestAction.actionCmd) + "</font><br/>");
                } catch (IOException e) {
                    pw.print("<font color='red'>" + e.getMessage() + "</font><br/>");
                }
                pw.print("<br/><br/>");
            }
        } else {
            pw.print("Cluster is close!<br/>");
        }
        pw.print("</html>");
    }

    public String getCMD() {
        return "test_c_success";
    }
}
