package com.fr.web.core;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ActionCMD {
    String getCMD();

    void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception;
}
