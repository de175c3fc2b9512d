package com.fr.stable.fun.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 不需要sessionID, 可按资源名缓存的service
 */
public abstract class NoSessionIDOPService extends NoSessionIDService {
    public void process(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        process(req, res);
    }

    public abstract void process(HttpServletRequest req, HttpServletResponse res) throws Exception;

    public long getLastModified(String fileName) {
        return -1;
    }
}
