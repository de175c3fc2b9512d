/*
 * Singleton for op error. It renders the bundled error.html template with the request's session-ID
 * parameters and the server charset.
 */
package com.fr.web.core.service;

import com.fr.base.ConfigManager;
import com.fr.stable.CodeUtils;
import com.fr.stable.fun.impl.NoSessionIDService;
import com.fr.web.utils.WebUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 没有sessionID, error错误service
 */
public class ErrorService extends NoSessionIDService {
	public static final ErrorService ERROR_SERVICE = new ErrorService();
	
	public static ErrorService getInstance() {
		return ERROR_SERVICE;
	}
	
	private ErrorService() {
		
	}

	@Override
	public String actionOP() {
		return "error";
	}

	@Override
	public void process(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
		String err = "/com/fr/web/core/error.html";
		
		// Template values start from the request's session-ID parameters; charset is then added to
		// them.
		Map map = WebUtils.createSessionIDParameterMap(req);
		
		// The charset is HTML-encoded before being put into the template.
		map.put("charset", CodeUtils.htmlEncode(ConfigManager.getProviderInstance().getServerCharset()));
		
		WebUtils.writeOutTemplate(err, res, map);
	}
}
