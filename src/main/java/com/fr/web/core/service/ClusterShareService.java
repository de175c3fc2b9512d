/*
 * Singleton service for op cluster_share. It reads a report path, a share server name and a
 * validity time from the request, and checks them. It strips its own protocol parameters from the
 * remaining request parameters. It then asks the ClusterShareInfo for that report for a service
 * name and writes it back as "SN:<name>", or writes an "Error:" line.
 */
package com.fr.web.core.service;

import com.fr.base.FRContext;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.impl.NoSessionIDService;
import com.fr.web.core.ClusterShareInfo;
import com.fr.web.core.ReportShare4ClusterManager;
import com.fr.web.utils.WebUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ClusterShareService extends NoSessionIDService  {
	/**
	 * Request parameter names of the share protocol; they are removed from the parameter map
	 * before it is passed on.
	 */
	public static final String CLUSTER_SHARE_BOOKPATH = "CS_BOOKPATH";
	public static final String CLUSTER_SHARE_SERVERNAME = "CS_SN";
	public static final String CLUSTER_SHARE_VALID_TIME = "CS_VT";
	private static final long INIT_VALUE = 1L;
	private static final long MIN_VALUE = 0L;
	public static final String ACTIONOP = "cluster_share";

	private static ClusterShareService CLUSTER_SHARE_SERVICE = new ClusterShareService();

	private ClusterShareService(){

	}

	public static ClusterShareService getInstance(){
		return CLUSTER_SHARE_SERVICE;
	}
	
	@Override
	public void process(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
	    dealWithShare(req, res);

	}
	
	public String actionOP() {
		return ACTIONOP;
	}
	
	/**
	 * Rejects a blank path or server name and any negative validity time; zero is accepted.
	 */
	private boolean invalidInput(String bookPath, String serverName, long validTime) {
		return StringUtils.isBlank(bookPath) || StringUtils.isBlank(serverName) || validTime < MIN_VALUE;
	}
	
	private void dealWithShare(HttpServletRequest req, HttpServletResponse res) throws IOException {
		//集群共享相关协议
        String bookPath = WebUtils.getHTTPRequestParameter(req, CLUSTER_SHARE_BOOKPATH);
        String shareServerName = WebUtils.getHTTPRequestParameter(req, CLUSTER_SHARE_SERVERNAME);

        // Only a placeholder; the parse below either replaces it or returns.
        long validTime = INIT_VALUE;
        
        PrintWriter pw = WebUtils.createPrintWriter(res);
        
        try {
        	// A missing CS_VT reaches Long.parseLong as null, which throws NumberFormatException,
        	// so it takes the same error path as a non-numeric value.
        	validTime = Long.parseLong(WebUtils.getHTTPRequestParameter(req, CLUSTER_SHARE_VALID_TIME));
        } catch (NumberFormatException e) {
            FRContext.getLogger().error(e.getMessage(), e);
            pw.write("Error:" + e.getMessage());
            return;
        }

        if (invalidInput(bookPath, shareServerName, validTime)) {
            // The three received values are echoed back, so a caller can see which one failed, for
            // example "VT :-5".
            pw.write("Error:Request Info Error. BookPath :" + bookPath + ", SN :" + shareServerName + ", VT :" + validTime);
            return;
        }
        //取请求参数，并去掉集群共享协议自身的参数
        Map remoteParaMap = WebUtils.dealWithExecuteParamMap(WebUtils.parameters4SessionIDInfor(req));
        remoteParaMap.remove("gzip");
        remoteParaMap.remove(CLUSTER_SHARE_BOOKPATH);
        remoteParaMap.remove(CLUSTER_SHARE_SERVERNAME);
        remoteParaMap.remove(CLUSTER_SHARE_VALID_TIME);
        
        String result = getShareServiceName(bookPath, shareServerName, remoteParaMap, validTime);
        pw.write("SN:" + result);
        pw.flush();
        pw.close();
	}
	
	
	/**
     * 获取报表对应的资源集群分享服务名
     * @param bookPath 请求的服务端报表路径
     * @param serverName 请求的共享服务名
     * @param map 参数map
     * @param validTime 有效时间
     */
    private static String getShareServiceName(String bookPath, String serverName, Map map, long validTime) {
        
        ClusterShareInfo shareInfo = ReportShare4ClusterManager.getInstance().getClusterShareInfo(bookPath);
        
        //移除fr_from参数
        map.remove("fr_from");
        
        // fr_from has also been removed, so the share lookup sees only report parameters.
        return shareInfo.getServiceName(serverName, map, validTime);
    }
}
