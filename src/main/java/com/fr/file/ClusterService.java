package com.fr.file;

/**
 * 集群中的一个节点
 */
public class ClusterService {
    private final String serviceName;
    private final String ip;
    private final int port;
    private final String webAppName;

    public ClusterService(String serviceName, String ip, int port, String webAppName) {
        this.serviceName = serviceName;
        this.ip = ip;
        this.port = port;
        this.webAppName = webAppName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getWebAppName() {
        return webAppName;
    }
}
