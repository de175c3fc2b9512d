package com.fr.web.core;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class ActionNoSessionCMD implements ActionCMD {
    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        actionCMD(req, res);
    }

    // 不用session的action覆盖它, 用session的覆盖上面的三参数方法
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
    }
}
