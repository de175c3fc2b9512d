/*
 * Singleton for op emb, which serves embedded resources through ResourceHelper. The request
 * cmd=refresh first clears the default JavaScript cache. getLastModified reports the time this
 * instance was created, except for toolbar.css, which follows the icon set's last change.
 */
package com.fr.web.core.service;

import com.fr.base.IconManager;
import com.fr.general.ComparatorUtils;
import com.fr.stable.fun.impl.NoSessionIDOPService;
import com.fr.web.ResourceHelper;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EmbResourceService extends NoSessionIDOPService {
	private static EmbResourceService EMBRESOURCE_SERVICE = new EmbResourceService();
	
	/**
	 * Set once in the constructor, so every resource except toolbar.css reports the same time
	 * until the service is created again.
	 */
	private long lastModified = -1;
	
	
	private EmbResourceService() {
		lastModified = System.currentTimeMillis();
	}
	
	public static EmbResourceService getInstance() {
		return EMBRESOURCE_SERVICE;
	}
	
	@Override
	public String actionOP() {
		return "emb";
	}

	@Override
	public void process(HttpServletRequest req, HttpServletResponse res)
			throws Exception {
		// A refresh still serves the requested resource after the cache is cleared.
		if(isRefreshCmd(req)) {
			refresh();
		}
		
		ResourceHelper.dealWithEmbResource(req, res);
	}
	
	private boolean isRefreshCmd(HttpServletRequest req) {
		return ComparatorUtils.equals("refresh", WebUtils.getHTTPRequestParameter(req, "cmd"));
	}
	
	private void refresh() {
		ResourceHelper.clearDefaultJsCache();
	}
	
	@Override
	public long getLastModified(String fileName) {
		// toolbar.css is built from icons, so its date must change whenever IconManager changes.
		if(ComparatorUtils.equals("toolbar.css", fileName)) {
			//toolbar是图片css需要关心IconManager的最近更新时间
			return IconManager.getLastModified();
		}
		return lastModified;
	}
}
