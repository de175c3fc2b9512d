/*
 * Helpers shared by the cluster diagnostic actions, which build an HTML report on a PrintWriter.
 * printSelfServiceInfo and printMainShareServiceInfo describe this node and, when sharing is on,
 * the main share node. testOtherClusterService probes a peer node over HTTP with op=fr_cluster and
 * a given cmd. It returns the peer's response body, or the status code as text when the peer does
 * not answer 200.
 */
package com.fr.web.core.service;

import com.fr.base.ConfigManager;
import com.fr.file.ClusterConfigManager;
import com.fr.file.ClusterService;
import com.fr.general.http.HttpClient;
import com.fr.web.cluster.ClusterManager;
import com.fr.web.core.ActionNoSessionCMD;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * 测试集群是否有效的action的基础类
 */
public abstract class AbstractClusterAction extends ActionNoSessionCMD {
    protected static void printSelfServiceInfo(PrintWriter pw) {
        ClusterService self = ClusterManager.getInstance().getSelfService();
        if (self != null) {
            pw.print("SELF:<br/>");
            pw.print("ServiceName:" + self.getServiceName() + "<br/>");
            pw.print("IP:" + self.getIp() + "<br/>");
            pw.print("PORT:" + self.getPort() + "<br/>");
            pw.print("WebAppName:" + self.getWebAppName() + "<br/>");
            pw.print("<br/>");
        } else {
            pw.print("<font color='red'>");
            // When this node cannot find itself in the cluster configuration, the report shows in
            // red the local IP and port that ClusterManager detected.
            pw.print("Can not find Own Service Info. <br/>LocalIP:" + ClusterManager.getInstance().getLocalIp() + "<br/>LocalPort:" + ClusterManager.getInstance().getLocalPort() + "<br/>");
            pw.print("</font><br/>");
        }
    }
    
    protected static void printMainShareServiceInfo(PrintWriter pw){///共享状态下，打印共享信息
        ClusterConfigManager c = ClusterConfigManager.getInstance();
        if(c.isUseShare()){//共享
            ClusterService mainShareService = ClusterManager.getInstance().getMainService();
            // If sharing is on but no main service is known, the literal text null is printed as
            // the name.
            pw.print("<font color='blue'>Main Service Name: "+(mainShareService==null ? null:mainShareService.getServiceName())+"<br/></font>");
        }
        
    }

    protected static String testOtherClusterService(ClusterService cs, String cmd) throws IOException {
        String remoteServer = "http://" + cs.getIp() + ":" + cs.getPort() + "/" + cs.getWebAppName() + "/" + ConfigManager.getProviderInstance().getServletMapping();
        HashMap map = new HashMap();
        map.put("op", "fr_cluster");
        map.put("cmd", cmd);
        HttpClient http = new HttpClient(remoteServer, map);
        try{
            int status = http.getResponseCode();
            // A non-200 answer comes back as the bare status text, such as "404", and callers
            // print it where a body would go.
            if (status != HttpURLConnection.HTTP_OK) {
                return status + "";
            }
            return http.getResponseText();
        }finally{
            // Released in finally so the connection is freed even when reading the code or body
            // throws IOException.
            http.release();
        }
    }
}
