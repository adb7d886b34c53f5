/*
 * Gives three endpoints, each of which asks NoticeHelper to reload one kind of notice data
 * (broadcast, server notice or client notice) and then replies with code 0 and an empty message.
 * The mappings name no HTTP method, so any method reaches them.
 */
package com.weldavan.game.servlet.notice;

import com.weldavan.game.user.helper.NoticeHelper;
import com.weldavan.servlet.AbstractHandler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 服务器公告，广播 通知
 * 
 */
@Controller
public class ServerNoticeServlet extends AbstractHandler {

	/**
	 * No exception handling here: a failed load escapes the handler before any reply is built.
	 */
	@RequestMapping("game/notice/broadcast_update.do")
	public void updateBroadcast(HttpServletRequest request, HttpServletResponse response) throws IOException {
		NoticeHelper.getDefault().loadBroadcast();

		sendToClient(response, createJsonMsg((short) 0, ""));
	}

	@RequestMapping("game/notice/notice_update.do")
	public void updateNotice(HttpServletRequest request, HttpServletResponse response) throws IOException {
		NoticeHelper.getDefault().loadNotice();

		sendToClient(response, createJsonMsg((short) 0, ""));
	}
	
	@RequestMapping("game/notice/client_update.do")
	public void updateClientNotice(HttpServletRequest request, HttpServletResponse response) throws IOException {
		NoticeHelper.getDefault().loadClientNotice();

		sendToClient(response, createJsonMsg((short) 0, ""));
	}
}
