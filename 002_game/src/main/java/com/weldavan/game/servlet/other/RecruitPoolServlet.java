/*
 * Exposes one endpoint that tells RecruitPoolProvider to reload the recruit pool. It answers with
 * code 0 and an empty message on success, or with -1 and the exception text after logging it.
 */
package com.weldavan.game.servlet.other;

import com.weldavan.game.db.user.recruit.RecruitPoolProvider;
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
public class RecruitPoolServlet extends AbstractHandler {

	/**
	 * Logs each reload request and the stack trace when a reload fails.
	 */
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 重新加载招将池
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "recruit_pool/reload.do", method = RequestMethod.GET)
	public void noticeReloadRecruitPool(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// These defaults go out unchanged when reload returns normally; the finally block sends
		// the single reply in either case.
		short code = 0;
		String msg = "";
		try {
			logger.info("reload recruit pool!");
			RecruitPoolProvider.getDefault().reload();
		} catch (Exception e) {
			code = -1;
			msg = StringUtil.toString(e);
			logger.error("", e);
		} finally {
			sendToClient(response, createJsonMsg(code, msg));
		}
	}
}
