package com.fr.file;

import com.fr.general.GeneralContext;
import com.fr.json.JSONObject;

import org.json.JSONArray;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 集群配置, 读自环境的resources/cluster.json, 没有该文件时不用集群
 */
public class ClusterConfigManager {
    private static ClusterConfigManager instance;

    private boolean useCluster;
    private boolean useShare;
    private String mainServiceName;
    private final List<ClusterService> services = new ArrayList<>();

    public static synchronized ClusterConfigManager getInstance() {
        if (instance == null) {
            instance = new ClusterConfigManager();
        }
        return instance;
    }

    private ClusterConfigManager() {
        try (InputStream in = GeneralContext.getEnvProvider().readBean("cluster.json", "resources")) {
            if (in == null) {
                return;
            }
            JSONObject config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            useCluster = config.optBoolean("useCluster");
            useShare = config.optBoolean("useShare");
            mainServiceName = config.optString("mainService", null);
            JSONArray array = config.getJSONArray("services");
            for (int i = 0; i < array.length(); i++) {
                org.json.JSONObject s = array.getJSONObject(i);
                services.add(new ClusterService(s.getString("serviceName"), s.getString("ip"), s.getInt("port"), s.getString("webAppName")));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Can not read cluster.json", e);
        }
    }

    public boolean isUseCluster() {
        return useCluster;
    }

    public boolean isUseShare() {
        return useShare;
    }

    public String getMainServiceName() {
        return mainServiceName;
    }

    public List<ClusterService> getServices() {
        return services;
    }

    public List<ClusterService> getOtherServices(ClusterService self) {
        List<ClusterService> others = new ArrayList<>(services);
        others.remove(self);
        return others;
    }
}
