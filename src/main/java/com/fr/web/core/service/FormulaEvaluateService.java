/*
 * Handles the "fr_base" op by passing each request, with its session id, to the shared action
 * dispatcher along with a one-element action list holding EvaluateFormulaAction. The private
 * constructor and the eagerly built static field give a single instance, reached through
 * getInstance.
 */
package com.fr.web.core.service;

import com.fr.stable.fun.impl.NoOPService;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormulaEvaluateService extends NoOPService {
	/**
	 * 单例模式
	 */
	private static FormulaEvaluateService formulaService = new FormulaEvaluateService();
	
	private static ActionCMD[] actions = new ActionCMD[] {new EvaluateFormulaAction()};
	
	private FormulaEvaluateService() {
	}
	
	public static FormulaEvaluateService getInstance() {
		return formulaService;
	}
	
	public String actionOP() {
		return "fr_base";
	}

	/**
	 * 支持直接在浏览器上调用后台函数并返回结果
	 */
	@Override
	public void process(HttpServletRequest req,
			HttpServletResponse res, String sessionID) throws Exception {
		WebActionsDispatcher.dealForActionCMD(req, res, sessionID, actions);
	}
}
