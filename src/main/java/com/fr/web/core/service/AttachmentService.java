/*
 * Singleton service for op fr_attach that needs no session ID. Its process method passes each
 * request to WebActionsDispatcher, which picks one of the four attachment actions: upload,
 * download, image or release.
 */
package com.fr.web.core.service;

import com.fr.stable.fun.impl.NoSessionIDService;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AttachmentService extends NoSessionIDService{
	//不需要sessionid的service
	private static AttachmentService ATTACHMENT_SERVICE = new AttachmentService();
	/**
	 * The dispatcher chooses from this fixed list, so a new attachment command must be added here
	 * to be reachable.
	 */
	private static ActionNoSessionCMD[] actions = {
		new AttachmentUploadAction(),
		new AttachmentDownLoadAction(),
		new AttachmentImageAction(),
		new AttachmentReleaseAction(),
	};

	private AttachmentService(){
		
	}
	
	public static AttachmentService getInstance(){
		return ATTACHMENT_SERVICE;
	}
	
	@Override
	public String actionOP() {
		return "fr_attach";
	}

	@Override
	public void process(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
		WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
	}
	
}
