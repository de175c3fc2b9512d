package com.fr.web;

import com.fr.base.Utils;
import com.fr.general.IOUtils;
import com.fr.web.utils.WebUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 内置在类路径/com/fr/web/core/下的资源, js文本会被缓存
 */
public class ResourceHelper {
    private static final Map<String, String> JS_CACHE = new ConcurrentHashMap<>();

    public static void dealWithEmbResource(HttpServletRequest req, HttpServletResponse res) throws IOException {
        String resource = "/com/fr/web/core/" + WebUtils.getHTTPRequestParameter(req, "resource");
        WebUtils.setResourceContentType(resource, res);
        if (resource.endsWith(".js")) {
            String js = JS_CACHE.get(resource);
            if (js == null) {
                js = IOUtils.concatFiles(new String[]{resource}, ';');
                JS_CACHE.put(resource, js);
            }
            PrintWriter pw = WebUtils.createPrintWriter(res);
            pw.write(js);
            pw.flush();
            return;
        }
        InputStream in = IOUtils.readResource(resource);
        if (in != null) {
            try (in) {
                Utils.copyBinaryTo(in, res.getOutputStream());
            }
        }
    }

    public static void clearDefaultJsCache() {
        JS_CACHE.clear();
    }
}
