/*
 * Exposes three Spring-mapped admin endpoints that create, modify or delete an activity by
 * delegating to the default ActivityHelper. Create and modify deserialize the POST body into an
 * ActivityTemp with getPostObject, while delete reads an activityId query parameter. Each handler
 * keeps a short code and a message and replies with createJsonMsg from a finally block, so every
 * path sends exactly one reply. The code is 2 when the body yields no template, -1 with the
 * exception text on any exception, and otherwise whatever the helper returns.
 */
package com.weldavan.game.servlet.activity;

import com.weldavan.game.user.activity.ActivityHelper;
import com.weldavan.game.user.activity.temp.ActivityTemp;
import com.weldavan.servlet.AbstractHandler;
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
 * <pre>
 * 活动——servlet
 * </pre>
 *
 */
@Controller
public class ActivityServlet extends AbstractHandler {

	/**
	 * Per-instance SLF4J logger used only to record exceptions caught by the handlers.
	 */
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * <pre>
	 * 创建活动
	 * </pre>
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/activity/create.do", method = RequestMethod.POST)
	public void create(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		// Defaults to 0 and is overwritten by every branch below, so the reply never carries a
		// stale value.
		short code = 0;
		String msg = "";
		try {
			// 活动模板
			ActivityTemp activityTemp = super.getPostObject(request,
					ActivityTemp.class);
			// A body that getPostObject could not turn into a template is answered with code 2
			// without calling the helper.
			if (activityTemp == null) {
				code = 2;
			} else {
				code = ActivityHelper.getDefault().createActivity(activityTemp);
			}
		} catch (Exception e) {
			// Any exception becomes code -1, and its text is returned to the caller as the
			// message.
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			// Runs after both the normal path and the catch, so the client always gets a JSON
			// reply.
			super.sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * <pre>
	 * 更新活动
	 * </pre>
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/activity/modify.do", method = RequestMethod.POST)
	public void modify(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		short code = 0;
		String msg = "";
		try {
			// 活动模板
			ActivityTemp activityTemp = super.getPostObject(request,
					ActivityTemp.class);
			if (activityTemp == null) {
				code = 2;
			} else {
				code = ActivityHelper.getDefault().modifyActivity(activityTemp);
			}
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			super.sendToClient(response, createJsonMsg(code, msg));
		}
	}

	/**
	 * <pre>
	 * 删除活动
	 * </pre>
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "game/activity/delete.do", method = RequestMethod.GET)
	public void delete(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		short code = 0;
		String msg = "";
		try {
			// A missing or non-numeric activityId makes Integer.valueOf throw
			// NumberFormatException, which the catch turns into code -1.
			int activityId = Integer.valueOf(request.getParameter("activityId"));
			code = ActivityHelper.getDefault().deleteActivity(activityId);
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			super.sendToClient(response, createJsonMsg(code, msg));
		}
	}

}
