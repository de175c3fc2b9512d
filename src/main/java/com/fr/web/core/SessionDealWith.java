/*
 * Keeps each opened page's SessionIDInfor in a process-wide synchronized map under a fresh random
 * UUID string. Looking up that string returns the page, and an ID that was never registered
 * returns null.
 */
package com.fr.web.core;

import com.fr.stable.core.UUID;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 打开的页面, 按sessionID记下
 */
public class SessionDealWith {
    private static final Map<String, SessionIDInfor> SESSIONS = Collections.synchronizedMap(new HashMap<>());

    public static String registerSessionIDInfor(SessionIDInfor sessionIDInfor) {
        String sessionID = UUID.randomUUID().toString();
        SESSIONS.put(sessionID, sessionIDInfor);
        return sessionID;
    }

    public static SessionIDInfor getSessionIDInfor(String sessionID) {
        return SESSIONS.get(sessionID);
    }
}
