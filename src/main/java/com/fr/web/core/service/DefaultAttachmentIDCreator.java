/*
 * Creates attachment IDs as random UUID strings; when clustering is on, ClusterManager.clusterHelp
 * adds cluster information to each ID.
 */
package com.fr.web.core.service;

import com.fr.file.ClusterConfigManager;
import com.fr.stable.AttachmentIDCreator;
import com.fr.stable.core.UUID;
import com.fr.web.cluster.ClusterManager;

/**
 * uuid在集群时需要加入集群信息
 */
public class DefaultAttachmentIDCreator implements AttachmentIDCreator {
    public String createID() {
    	String uuid = UUID.randomUUID().toString();
        if(ClusterConfigManager.getInstance().isUseCluster()){
           return ClusterManager.clusterHelp(uuid);
        }
        return uuid;
    }
}
