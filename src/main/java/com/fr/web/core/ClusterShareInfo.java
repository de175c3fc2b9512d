package com.fr.web.core;

import com.fr.general.ComparatorUtils;

import java.util.Map;

/**
 * 一张报表最近一次由哪个节点以哪些参数算出
 */
public class ClusterShareInfo {
    private String serviceName;
    private Map paramMap;
    private long time;

    /**
     * 有效时间内以相同参数再问时答记下的节点, 否则记下来问的节点并答它
     */
    public synchronized String getServiceName(String serverName, Map paramMap, long validTime) {
        long now = System.currentTimeMillis();
        if (ComparatorUtils.equals(this.paramMap, paramMap) && now - time < validTime) {
            return serviceName;
        }
        this.serviceName = serverName;
        this.paramMap = paramMap;
        this.time = now;
        return serverName;
    }
}
