package com.fr.web.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 每张报表在集群中的共享信息
 */
public class ReportShare4ClusterManager {
    private static final ReportShare4ClusterManager INSTANCE = new ReportShare4ClusterManager();

    private final Map<String, ClusterShareInfo> shareInfos = new ConcurrentHashMap<>();

    public static ReportShare4ClusterManager getInstance() {
        return INSTANCE;
    }

    public ClusterShareInfo getClusterShareInfo(String bookPath) {
        return shareInfos.computeIfAbsent(bookPath, path -> new ClusterShareInfo());
    }
}
