/*
 * Endpoint that triggers AdvertHelper.sendOnlinesMsg and answers with a JSON code and message.
 * Code stays 0 on success. An exception is logged, sets code to -1 and puts the exception text in
 * msg.
 */
package com.weldavan.game.servlet.user;

import com.weldavan.game.user.helper.AdvertHelper;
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

@Controller
public class AdvertServlet extends AbstractHandler {
	private Logger logger = LoggerFactory.getLogger(getClass());

	@RequestMapping(value = "game/flush_advert.do", method = RequestMethod.GET)
	public void sendAdvert(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		short code = 0;
		String msg = "";
		try {
			logger.info("send advert!");
			AdvertHelper.getDefault().sendOnlinesMsg();
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			// Sent from finally, so the caller gets a reply whether or not the send failed.
			sendToClient(resp, createJsonMsg(code, msg));
		}
	}
}
