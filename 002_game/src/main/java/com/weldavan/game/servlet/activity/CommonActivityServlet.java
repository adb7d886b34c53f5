/*
 * Provides admin endpoints for common activities, each identified by a short activity type. Most
 * handlers look up a CommActivityAction for that type in the action-package CommActivityManager
 * and delegate update, remove, list or reload to it. The reply is a ServletResult rendered with
 * toJsonMsg: code 1 when no action is registered or initialisation fails, -1 with the exception
 * text on any exception, and otherwise whatever the action returns. The config reload and the
 * after-start trigger instead go to a different CommActivityManager in
 * com.weldavan.game.user.activity. That is why those two calls are written with fully qualified
 * names.
 */
package com.weldavan.game.servlet.activity;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.user.activity.CommActivity;
import com.weldavan.game.user.activity.action.CommActivityAction;
import com.weldavan.game.user.activity.action.CommActivityManager;
import com.weldavan.servlet.AbstractHandler;
import com.weldavan.servlet.ServletResult;
import com.weldavan.util.StringUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 通用活动
 * 
 *
 */
@Controller
public class CommonActivityServlet extends AbstractHandler {
	/**
	 * Logs incoming bodies and results at info level and failures at error level.
	 */
	private Logger logger = LoggerFactory.getLogger(getClass());

	@RequestMapping(value = "game/activity/update_comm_act.do", method = RequestMethod.POST)
	public void updateCommAct(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Must be assigned on every path before the finally block, because the finally block calls
		// toJsonMsg and getCode on it.
		ServletResult result = null;
		try {
			String msg = super.readStr(request);
			logger.info("{}", msg);
			
			JSONObject json = JSONObject.parseObject(msg);
			// A missing activityType reads as 0 through fastjson's getShortValue, so the lookup
			// uses type 0 rather than failing.
			short actType = json.getShortValue("activityType");
			CommActivityAction action = CommActivityManager.getDefault().get(actType);
			if(action == null) {
				result = new ServletResult((short) 1, "not found action : " + actType);
				// Returning inside try still runs the finally block, so this code-1 result is what
				// gets sent.
				return;
			}
			
			String error = null;
			CommActivity data = action.newInstance();
			// init returns null on success and an error string otherwise. The assignment inside
			// the condition captures that string, and when newInstance gives null the message
			// reads "init error : null".
			if(data == null || (error = data.init(json)) != null) {
				result = new ServletResult((short) 1, "init error : " + error);
				return;
			}
			
			// The action receives both the initialised instance and the raw JSON, and its
			// ServletResult is sent unchanged.
			result = action.update(data, json);
		} catch (Exception e) {
			String msg = StringUtil.toString(e);
			result = new ServletResult((short) -1, msg);
			logger.error("{}", msg);
		} finally {
			String msg = result.toJsonMsg();
			// Exception results are skipped here because the catch block already logged them at
			// error level.
			if(result.getCode() != -1) {
				logger.info("result : {}", msg);
			}
			
			super.sendToClient(response, msg);
		}
	}
	
	@RequestMapping(value = "game/activity/remove_comm_act.do", method = RequestMethod.POST)
	public void removeCommAct(HttpServletRequest request, HttpServletResponse response) throws IOException {
		ServletResult result = null;
		try {
			String msg = super.readStr(request);
			logger.info("{}", msg);
			
			JSONObject json = JSONObject.parseObject(msg);
			// As in update, an absent activityType becomes 0 before the lookup.
			short actType = json.getShortValue("activityType");
			CommActivityAction action = CommActivityManager.getDefault().get(actType);
			if(action == null) {
				result = new ServletResult((short) 1, "not found action : " + actType);
				return;
			}
			
			// The raw JSON goes straight to the action for removal, with no instance built first.
			result = action.remove(json);
		} catch (Exception e) {
			String msg = StringUtil.toString(e);
			result = new ServletResult((short) -1, msg);
			logger.error("{}", msg);
		} finally {
			super.sendToClient(response, result.toJsonMsg());
		}
	}
	
	
	@RequestMapping(value = "game/activity/get_comm_act.do", method = RequestMethod.GET)
	public void getCommAllAct(HttpServletRequest request, HttpServletResponse response) throws IOException {
		ServletResult result = null;
		try {
			// Unlike the POST handlers, the type comes from a query parameter rather than the
			// body.
			short actType = getShortParam(request, "activityType");
			CommActivityAction action = CommActivityManager.getDefault().get(actType);
			if(action == null) {
				result = new ServletResult((short) 1, "not found action : " + actType);
				return;
			}
			
			result = action.getAll();
		} catch (Exception e) {
			String msg = StringUtil.toString(e);
			result = new ServletResult((short) -1, msg);
			logger.error("{}", msg);
		} finally {
			super.sendToClient(response, result.toJsonMsg());
		}
	}
	
	/**
	 * 重新加载配置表数据
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/activity/reload_cfg_comm_act.do", method = RequestMethod.GET)
	public void reload(HttpServletRequest request, HttpServletResponse response) throws IOException {
		ServletResult result = null;
		try {
			logger.info("reload cfg comm act");
			// Uses the fully qualified name because the imported CommActivityManager is a
			// different class, the one in the action package.
			com.weldavan.game.user.activity.CommActivityManager.getDefault().reloadCfg();
			result = new ServletResult((short) 0, "");
		} catch (Exception e) {
			String msg = StringUtil.toString(e);
			result = new ServletResult((short) -1, msg);
			logger.error("{}", msg);
		} finally {
			super.sendToClient(response, result.toJsonMsg());
		}
	}
	
	/**
	 * 重新加载活动数据
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/activity/reload_comm_act.do", method = RequestMethod.GET)
	public void reloadCommonAct(HttpServletRequest request, HttpServletResponse response) throws IOException {
		ServletResult result = null;
		try {
			short actType = getShortParam(request, "activityType");
			CommActivityAction action = CommActivityManager.getDefault().get(actType);
			if(action == null) {
				result = new ServletResult((short) 1, "not found action : " + actType);
				return;
			}
			
			// Reloads the data for a single activity type, whereas the handler above reloads the
			// shared config.
			result = action.reload();
		} catch (Exception e) {
			String msg = StringUtil.toString(e);
			result = new ServletResult((short) -1, msg);
			logger.error("{}", msg);
		} finally {
			super.sendToClient(response, result.toJsonMsg());
		}
	}
	
	@RequestMapping(value = "game/activity/exec_after_comm_act.do", method = RequestMethod.GET)
	public void execAfter(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		// Replies with the plain text "ok" or "error" rather than a ServletResult JSON, and the
		// query parameter is named actType, not activityType.
		String msg = "ok";
		
		try {
			short actType = getShortParam(request, "actType");
			logger.info("exec after comm act : {}", actType);
			
			com.weldavan.game.user.activity.CommActivityManager.getDefault().execByStartAfter(actType);
		} catch (Throwable e) {
			logger.error("", e);
			msg = "error";
		} finally {
			super.sendToClient(response, msg);
		}
	}
}
