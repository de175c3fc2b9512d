/*
 * Serves a file or classpath resource named by the "resource" parameter in one of three forms: as
 * an i18n script rendered with the request locale, as template-processed text, or as raw bytes.
 * process rejects bad paths, branches on the i18n flag and settles the text encoding and content
 * type. It then reads the stream from readResourceByWeb, which tries the disk, the classpath and
 * the environment's "resources" store in turn. Disk files must sit under the parent of the
 * environment path, and the other lookups refuse any ".." segment.
 */
package com.fr.web.core.service;

import com.fr.base.ConfigManager;
import com.fr.base.FRContext;
import com.fr.base.TemplateUtils;
import com.fr.base.Utils;
import com.fr.general.GeneralContext;
import com.fr.general.IOUtils;
import com.fr.script.Calculator;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.impl.NoSessionIDOPService;
import com.fr.web.ResourceType;
import com.fr.web.utils.WebUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 直接获取资源文件
 *
 */
public class ResourceService extends NoSessionIDOPService {
    private static ResourceService resourceService = null;

    // 构造
    private ResourceService() {

    }

    public static ResourceService getInstance() {
        if (resourceService == null) {
            resourceService = new ResourceService();
        }
        return resourceService;
    }

    public String actionOP() {
        return "resource";
    }

    // 用于正常读取i18n资源文件
    private static synchronized void createNormalI18NJS(HttpServletResponse res,
                                                        Locale locale, String resource) throws Exception {
        // Being static synchronized, this runs one i18n render at a time across all requests; the
        // charset comes from the server configuration.
        res.setContentType("text/javascript;charset="
                + ConfigManager.getProviderInstance().getServerCharset());

        // 取得资源内容
        Calculator c = Calculator.createCalculator();
        c.set("__locale__", locale);
        String i18nJS = TemplateUtils.render(
                IOUtils.concatFiles(new String[]{resource}, ';'), c);

        // 将i18n内容发回客户端，直接为js字符串
        PrintWriter pw = WebUtils.createPrintWriter(res);
        pw.write(i18nJS);
        pw.flush();
        pw.close();
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res)
            throws Exception {
        String resource = WebUtils.getHTTPRequestParameter(req, "resource");
        String i18n = WebUtils.getHTTPRequestParameter(req, "i18n");

        // 验证参数
        if (invalidResourcePath(resource)) {
            return;
        }

        // A request counts as i18n when i18n parses as true and the path ends in ".js" in any
        // case, e.g. resource=lang.JS&i18n=true; this branch always returns, and it writes nothing
        // when the path has a ".." segment.
        if (validI18nJs(resource, i18n)) {
            // 类路径资源中不允许跳转到上级目录
            if (!hasParentSegment(resource)) {
                createNormalI18NJS(res, WebUtils.getLocale(req), resource);
            }
            return;
        }

        String encode = WebUtils.getHTTPRequestParameter(req, "encode");

        // The encoding comes from the "encode" parameter, else from a "?encode=" suffix inside the
        // resource value, else it defaults to UTF-8. For "a.css?encode=GBK" the path becomes
        // "a.css" and the encoding "GBK". "a.css?encode=" splits into one piece, because split
        // drops trailing empties, so it falls back to UTF-8.
        if (StringUtils.isEmpty(encode)) {
            if (resource.contains("?encode=")) {
                String[] sp = resource.split("\\?encode=");

                if (ArrayUtils.getLength(sp) > 1) {
                    resource = sp[0];
                    encode = sp[1];
                } else {
                    encode = "UTF-8";
                }
            } else {
                encode = "UTF-8";
            }
        }

        // 获取响应并设置Content-type
        ResourceType rType = WebUtils.setResourceContentType(resource, res);
        // 读取Resource, 返回InputStream
        try (InputStream inputStream = readResourceByWeb(resource)) {

            if (inputStream == null) {
                return;
            }

            // FILE resources are run through the template engine in the chosen encoding with an
            // empty model, OTHER resources are copied byte for byte, and any other type writes
            // nothing; a null stream has already ended the request with only the content type set.
            switch (rType) {
                case FILE:
                    // 以文本文件的形式返回资源,获取响应
                    PrintWriter printWriter = WebUtils.createPrintWriter(res);

                    TemplateUtils.dealWithTemplate(inputStream, encode,
                            printWriter, Collections.EMPTY_MAP);

                    printWriter.flush();
                    printWriter.close();

                    break;
                case OTHER:
                    // 以二进制文件的形式返回资源
                    OutputStream os = res.getOutputStream();

                    Utils.copyBinaryTo(inputStream, os);

                    os.flush();
                    os.close();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            FRContext.getLogger().error(resource, e);
        }
    }

    private boolean invalidResourcePath(String resource) {
        if (StringUtils.isEmpty(resource) || resource.indexOf("\0.") != -1) { // 测试是否包含空字节
            return true;
        }

        if (resource.startsWith("http")) {
            return resource.indexOf("127.0.0.1") != -1
                    || resource.indexOf("localhost") != -1;
        }

        // Local paths are rejected here only for "../../../" or "..//"; shorter climbs such as
        // "../x" are left to the checks in readResourceByWeb.
        return resource.indexOf("../../../") != -1
                || resource.indexOf("..//") != -1;
    }

    private boolean validI18nJs(String resource, String i18n) {
        if (StringUtils.isEmpty(resource)) {
            return false;
        }

        return Boolean.valueOf(i18n) && resource.toLowerCase().endsWith(".js");
    }

    private InputStream readResourceByWeb(String resource) {
        try {
            if (resource == null || resource.length() <= 0) {
                return null;
            }

            File file = new File(resource);

            // An existing file is opened only if its canonical path starts with the canonical
            // parent of the environment path; for an environment at /app/WEB-INF, any file under
            // /app passes.
            if (file.exists()) {
                // 文件须位于当前环境路径的上级目录之下
                String envPath = new File(FRContext.getCurrentEnv().getPath()).getParent();

                if (file.getCanonicalPath().startsWith(new File(envPath).getCanonicalPath())) {
                    return new FileInputStream(file);
                }

                return null;
            }

            // 类路径及环境资源中不允许跳转到上级目录
            if (hasParentSegment(resource)) {
                return null;
            }

            // 相对路径时加上必要的"/"
            resource = resource.startsWith("/") ? resource : "/" + resource;

            // The classpath is tried first, and the environment's "resources" store is asked only
            // when that finds nothing; any exception during lookup yields null, which process
            // treats as not found.
            InputStream inputStream = IOUtils.readResource(resource);

            if (inputStream != null) {
                return inputStream;
            }

            return GeneralContext.getEnvProvider().readBean(resource, "resources");
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean hasParentSegment(String path) {
        // The path is split on both slash and backslash and each piece is trimmed, so "a/ .. /b"
        // and "a\..\b" both count as climbing a level, while "..a" does not.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return true;
            }
        }
        return false;
    }
}
