/*
 * Endpoint that makes SmallGameManager reload and reports the outcome as JSON. A successful reload
 * replies with code 0 and an empty msg. An exception is logged and sets code to -1 with the
 * exception text as msg. The finally block sends the reply either way.
 */
package com.weldavan.game.servlet.user;

import com.weldavan.game.server.SmallGameManager;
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
 * 通知服务器小游戏服务器实现类
 */
@Controller
public class SmallGameServlet extends AbstractHandler {
	private Logger logger = LoggerFactory.getLogger(getClass());

	@RequestMapping(value = "game/other/notice_small_game.do", method = RequestMethod.GET)
	public void noticeSmallGame(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		short code = 0;
		String msg = "";
		try {
			logger.info("reload small game!");
			// Nothing is read from the request, so each call triggers one reload with no
			// arguments.
			SmallGameManager.getDefault().reload();
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(resp, createJsonMsg(code, msg));
		}
	}
}
