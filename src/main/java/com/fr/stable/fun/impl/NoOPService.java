package com.fr.stable.fun.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 处理一个op请求的service
 */
public abstract class NoOPService {
    public abstract String actionOP();

    public abstract void process(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception;
}
