/*
 * Turns registration details posted in "__parameters__" into a downloadable text file. It
 * lower-cases two key tokens and parses the text as JSON, then adds the product version, the
 * machine's MAC address and the web app's context path. It streams that JSON as UTF-8 with
 * attachment headers. A single instance, reached through getInstance, answers the "reg_intranet"
 * op without a session.
 */
package com.fr.web.core.service;

import com.fr.base.FRContext;
import com.fr.general.GeneralContext;
import com.fr.general.GeneralUtils;
import com.fr.json.JSONObject;
import com.fr.stable.ProductConstants;
import com.fr.stable.fun.impl.NoSessionIDService;
import com.fr.web.utils.WebUtils;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RegProcessorService extends NoSessionIDService {

    private static RegProcessorService REGPROCESSOR_SERVICE = new RegProcessorService();

    public static RegProcessorService getInstance() {
        return REGPROCESSOR_SERVICE;
    }

    private RegProcessorService() {
    }

    @Override
    public String actionOP() {
        return "reg_intranet";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse response,
                        String sessionID) throws Exception {
        regOnIntranet(req, response);
    }

    private static void regOnIntranet(HttpServletRequest req, HttpServletResponse response) throws Exception {
        //获取参数
        String regInfo = WebUtils.getHTTPRequestParameter(req, "__parameters__");

        // Only the exact upper-case tokens COMPANYNAME and PROJECTNAME are rewritten, wherever
        // they appear in the raw text, in keys and values alike; replaceAll reads them as regexes,
        // but they hold no special characters.
        regInfo = regInfo.replaceAll("COMPANYNAME", "companyname").replaceAll("PROJECTNAME", "projectname");
        JSONObject regInfoJson = new JSONObject(regInfo);
        regInfoJson.put("VERSION", ProductConstants.VERSION);
        // Every slash is stripped from the context path, so "/webroot" is stored as "webroot"
        // under the key named by the current app name.
        regInfoJson.put("MACADDRESS", GeneralUtils.getMacAddress()).put(GeneralContext.getCurrentAppNameOfEnv(), req.getContextPath().replaceAll("/", ""));

        // 设置头类型，可以让浏览器弹出下载菜单自动下载
        response.setHeader("Cache-Control", "public");
        response.setHeader("Cache-Control", "max-age=180");
        response.setContentType("application/octet-stream");
        // 设置额外的头，标识这是一个要被下载的文件，文件名叫....
        response.setHeader("extension", "txt");
        response.setHeader("Content-disposition",
                "attachment; filename=RegistrationInformation.txt");

        // Write failures are logged, not rethrown, so the caller sees a normal return even when
        // the download is cut short.
        try {
            OutputStream os = response.getOutputStream();

            os.write(regInfoJson.toString().getBytes("UTF-8"));
            os.flush();
            os.close();
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
    }
}
