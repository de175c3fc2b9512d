package com.fr.web.cluster;

import com.fr.file.ClusterConfigManager;
import com.fr.file.ClusterService;
import com.fr.general.ComparatorUtils;

/**
 * 本节点在集群中的身份: 按请求到达的本地地址和端口找配置中的节点
 */
public class ClusterManager {
    private static final ClusterManager INSTANCE = new ClusterManager();

    private volatile String localIp;
    private volatile int localPort;

    public static ClusterManager getInstance() {
        return INSTANCE;
    }

    public void recordLocal(String ip, int port) {
        localIp = ip;
        localPort = port;
    }

    public String getLocalIp() {
        return localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public ClusterService getSelfService() {
        for (ClusterService service : ClusterConfigManager.getInstance().getServices()) {
            if (ComparatorUtils.equals(service.getIp(), localIp) && service.getPort() == localPort) {
                return service;
            }
        }
        return null;
    }

    public ClusterService getMainService() {
        for (ClusterService service : ClusterConfigManager.getInstance().getServices()) {
            if (ComparatorUtils.equals(service.getServiceName(), ClusterConfigManager.getInstance().getMainServiceName())) {
                return service;
            }
        }
        return null;
    }

    /**
     * id后加上本节点名, 其他节点由此知道它在哪
     */
    public static String clusterHelp(String id) {
        ClusterService self = getInstance().getSelfService();
        return self == null ? id : id + "." + self.getServiceName();
    }
}
