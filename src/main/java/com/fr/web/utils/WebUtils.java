/*
 * Static helpers shared by the request handlers. They read request parameters and turn them into
 * maps for pages and formulas. They also write text in the configured server charset, render
 * templates, and pick a Content-Type and resource kind from a file name.
 */
package com.fr.web.utils;

import com.fr.base.ConfigManager;
import com.fr.base.TemplateUtils;
import com.fr.json.JSONObject;
import com.fr.web.ResourceType;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebUtils {
    private static final List<String> TEXT_TYPES = Arrays.asList("js", "css", "html", "txt", "xml", "json");

    public static String getHTTPRequestParameter(HttpServletRequest req, String name) {
        return req.getParameter(name);
    }

    /**
     * 按服务器编码输出文本
     */
    public static PrintWriter createPrintWriter(HttpServletResponse res) throws IOException {
        // The charset must be set before getWriter, because the servlet API ignores
        // setCharacterEncoding once the writer exists.
        res.setCharacterEncoding(ConfigManager.getProviderInstance().getServerCharset());
        return res.getWriter();
    }

    public static Map parameters4SessionIDInfor(HttpServletRequest req) {
        Map map = new HashMap();
        // Only the first value of a repeated name is kept, so a=1&a=2 gives a=1.
        req.getParameterMap().forEach((name, values) -> map.put(name, values[0]));
        return map;
    }

    /**
     * 把__parameters__中的json参数展开到map的副本中
     */
    public static Map dealWithExecuteParamMap(Map map) {
        // Works on a copy, so the caller's map is left unchanged.
        Map result = new HashMap(map);
        Object parameters = result.remove("__parameters__");
        if (parameters != null) {
            // Keys from the JSON replace plain parameters with the same name, and the
            // __parameters__ key itself is dropped. For example, {a=1, __parameters__={"a":2}}
            // becomes {a=2}.
            result.putAll(new JSONObject(parameters.toString()).toMap());
        }
        return result;
    }

    public static Map parameters4SessionIDInforContainMPCache(HttpServletRequest req) {
        return dealWithExecuteParamMap(parameters4SessionIDInfor(req));
    }

    public static Map createSessionIDParameterMap(HttpServletRequest req) {
        Map map = new HashMap();
        map.put("sessionID", getHTTPRequestParameter(req, "sessionID"));
        return map;
    }

    public static void writeOutTemplate(String resource, HttpServletResponse res, Map map) throws IOException {
        res.setContentType("text/html");
        PrintWriter pw = createPrintWriter(res);
        TemplateUtils.dealWithTemplate(resource, pw, map);
        pw.flush();
        pw.close();
    }

    public static Locale getLocale(HttpServletRequest req) {
        return req.getLocale();
    }

    /**
     * 按扩展名设置Content-Type, 文本资源返回FILE, 其余返回OTHER
     */
    public static ResourceType setResourceContentType(String resource, HttpServletResponse res) {
        String type = URLConnection.guessContentTypeFromName(resource);
        // guessContentTypeFromName returns null for extensions it doesn't know, and those fall
        // back to application/octet-stream.
        res.setContentType(type == null ? "application/octet-stream" : type);
        // The extension is the text after the last dot, lower-cased. With no dot, lastIndexOf
        // gives -1, so the whole name is compared; for example, README is compared as readme.
        String extension = resource.substring(resource.lastIndexOf('.') + 1).toLowerCase();
        return TEXT_TYPES.contains(extension) ? ResourceType.FILE : ResourceType.OTHER;
    }
}
